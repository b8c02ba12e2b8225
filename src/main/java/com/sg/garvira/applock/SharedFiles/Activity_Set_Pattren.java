/*
 * First step of setting an unlock pattern: the user draws a pattern, and once its string is at
 * least four characters long Next is enabled. Next saves the pattern under TEMPPATTERN and opens
 * Activity_Confirm_Pattern, forwarding the FIRSTTIME and "type" extras so the confirm screen can
 * route the same way. Clear and the back key leave the screen, going to SetPatternActivity when
 * FIRSTTIME is true and otherwise just finishing.
 */
package com.sg.garvira.applock.SharedFiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class Activity_Set_Pattren extends AppCompatActivity {
    @BindView(R.id.pattern_message)
    TextView pattern_message;
    Button btnclear;
    CommonClass.GetSettings commonClass;
    Button btnnext;
    private MaterialLockView materialLockView;
    private String CorrectPattern = "0";

    boolean isFirstTime = false;
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity__set__pattren);
        commonClass = CommonClass.getInstance(this);
        materialLockView = findViewById(R.id.pattern);
        btnclear = findViewById(R.id.clear);
        btnnext = findViewById(R.id.next);
        // Binding runs after setContentView, so pattern_message can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        try {
            isFirstTime = getIntent().getBooleanExtra(CommonClass.FIRSTTIME, false);
        } catch (Exception e) {
        }
        try {
            status = getIntent().getIntExtra("type", 0);
        } catch (Exception e) {
        }

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();             // deprecated
        // Each button gets half the screen width, for example 540 pixels each on a 1080-pixel
        // display.
        btnclear.setWidth(width / 2);
        btnnext.setWidth(width / 2);

        btnclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear resets the drawing and Next, then leaves this screen rather than letting
                // the user redraw here.
                materialLockView.clearPattern();
                btnnext.setEnabled(false);
                if (isFirstTime) {
                    startActivity(new Intent(Activity_Set_Pattren.this, SetPatternActivity.class));
                    finish();
                } else {
                    finish();
                }

            }
        });

        // Returning false keeps the lock view handling the touch; each lift disables Next until a
        // long enough pattern is detected again.
        materialLockView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = MotionEventCompat.getActionMasked(event);
                switch (action) {

                    case (MotionEvent.ACTION_DOWN):
                        pattern_message.setText("Release finger when finished.");
                        return false;

                    case (MotionEvent.ACTION_MOVE):
                        return false;
                    case (MotionEvent.ACTION_UP):
                        btnnext.setEnabled(false);
                        pattern_message.setText("Draw your unlock pattern.");
                        return false;

                    case (MotionEvent.ACTION_CANCEL):
                        return false;

                    case (MotionEvent.ACTION_OUTSIDE):
                        return false;

                    default:
                        return false;
                }
            }
        });

        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {

                // A SimplePattern such as "1235" (length 4) passes and enables Next with a
                // listener that captures this pattern.
                if (SimplePattern.length() >= 4) {
                    pattern_message.setText("Pattern saved.");
                    btnnext.setEnabled(true);
                    btnnext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // TEMPPATTERN is the key Activity_Confirm_Pattern reads as the pattern
                            // to match.
                            commonClass.putString(CommonClass.TEMPPATTERN, SimplePattern);
                            Intent i = new Intent(Activity_Set_Pattren.this, Activity_Confirm_Pattern.class);
                            // The FIRSTTIME and "type" extras are passed on so the confirm screen
                            // can choose between SetPatternActivity and PinCodeActivity.
                            i.putExtra(CommonClass.FIRSTTIME, isFirstTime);
                            i.putExtra("type", status);
                            startActivity(i);
                            finish();
                        }
                    });

                } else if (SimplePattern.length() <= 3) {
                    // A shorter string such as "123" is shown as wrong and Next stays disabled.
                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    pattern_message.setText("You need to connect at least four dots. Try again.");
                    btnnext.setEnabled(false);
                } else {
                    btnnext.setEnabled(false);
                    pattern_message.setText("Draw your unlock pattern.");
                }

                super.onPatternDetected(pattern, SimplePattern);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With FIRSTTIME set, leaving returns to SetPatternActivity instead of the previous
        // screen.
        if (isFirstTime) {
            startActivity(new Intent(Activity_Set_Pattren.this, SetPatternActivity.class));
            finish();
        } else {
            finish();
        }
    }
}
