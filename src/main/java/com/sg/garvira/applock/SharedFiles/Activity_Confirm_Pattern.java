/*
 * Second step of setting an unlock pattern: it reads the pattern saved under TEMPPATTERN by
 * Activity_Set_Pattren and asks the user to draw it again. Only an exact string match enables
 * Save. Save stores the pattern with setPattern, sets LOCKTYPE to "pattern", and when the "type"
 * extra is 0 goes on to PinCodeActivity with an empty passcode. The back button and the back key
 * both abandon the setup, returning to SetPatternActivity when the FIRSTTIME extra is true and
 * otherwise just finishing.
 */
package com.sg.garvira.applock.SharedFiles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.sg.garvira.applock.applocker.Locker.PinCode.PinCodeActivity;
import com.sg.garvira.applock.applocker.Locker.PinCode.managers.LockManager;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class Activity_Confirm_Pattern extends AppCompatActivity {
    @BindView(R.id.pattern_message)
    TextView pattern_message;
    Button back;
    Button save;
    private MaterialLockView materialLockView;
    /**
     * Replaced in onCreate by the TEMPPATTERN value, with "0" as the fallback when nothing was
     * stored.
     */
    private String CorrectPattern = "0";
    /**
     * Static, so every instance shares the "SECURECALL" preferences and editor set in onCreate;
     * only the back button writes through them.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    boolean isFirstTime = false;
    int status = 0;
    private CommonClass.GetSettings commonClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity__confirm__pattern);
        commonClass = CommonClass.getInstance(this);
        try {
            isFirstTime = getIntent().getBooleanExtra(CommonClass.FIRSTTIME, false);
        } catch (Exception e) {

        }
        try {
            // A missing extra gives 0, which takes the branch that continues to PIN setup after
            // saving.
            status = getIntent().getIntExtra("type", 0);
        } catch (Exception e) {

        }
        materialLockView = findViewById(R.id.pattern);
        sharedPreferences = getSharedPreferences("SECURECALL", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        ButterKnife.bind(this);
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();             // deprecated
        // Each button gets half the screen width, so a 1080-pixel-wide display gives 540 pixels
        // each.
        back.setWidth(width / 2);
        save.setWidth(width / 2);
        // Save stays disabled until a drawn pattern matches the stored one.
        save.setEnabled(false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button clears CorrectPattern and security in the SECURECALL
                // preferences; commit writes them synchronously before the next screen opens.
                editor.putString("CorrectPattern", "0");
                editor.putString("security", "");
                editor.commit();
                if (isFirstTime) {
                    startActivity(new Intent(Activity_Confirm_Pattern.this, SetPatternActivity.class));
                    finish();
                } else {
                    finish();
                }

            }
        });

        // Every case returns false so the lock view still receives the touch. Lifting the finger
        // disables Save, so only a matching detection can enable it again.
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
                        save.setEnabled(false);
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

        CorrectPattern = commonClass.getString(CommonClass.TEMPPATTERN, "0");
        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {

                // The drawn pattern must equal the stored string exactly; for example "1235"
                // matches only "1235".
                if (SimplePattern.equals(CorrectPattern)) {
                    save.setEnabled(true);
                    pattern_message.setText("Your unlock pattern has saved as:");

                    // A new click listener is set on each match, so Save always stores the latest
                    // matching SimplePattern.
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                            commonClass.setPattern(SimplePattern);
                            commonClass.putString(CommonClass.LOCKTYPE, "pattern");
                            if (status == 0) {
                                Intent intent = new Intent(Activity_Confirm_Pattern.this, PinCodeActivity.class);
                                // The passcode is reset to empty before PinCodeActivity opens.
                                // Because finish follows at once, this activity does not wait for
                                // request 11's result.
                                LockManager manager = new LockManager<>();
                                manager.getAppLock().setPasscode("");
                                intent.putExtra(CommonClass.ACTIONTYPE, 0);
                                intent.putExtra("type", 0);
                                startActivityForResult(intent, 11);
                                finish();
                            } else {
                                finish();
                            }
                        }
                    });
                } else {
                    pattern_message.setText("Pattern do not match try again.");
                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                }

                // Forwards the detection to the listener's own implementation after the match
                // check.
                super.onPatternDetected(pattern, SimplePattern);
            }
        });


    }

    /**
     * A null callback is ignored, so an earlier one stays in place.
     */
    public void setCheck(Check_CheckBox check) {
        if (check != null) {
            this.check_checkBox = check;
        }
    }




    Check_CheckBox check_checkBox;

    public interface Check_CheckBox {
        public void check(boolean ischeck);
    }

    @Override
    public void onBackPressed() {
        commonClass.setPattern("0");
        commonClass.putString(CommonClass.LOCKTYPE, "");
        if (isFirstTime) {
            startActivity(new Intent(Activity_Confirm_Pattern.this, SetPatternActivity.class));
            finish();
        } else {
            finish();
        }
    }
}
