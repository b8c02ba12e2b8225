/*
 * Gatekeeper screen that compares a drawn pattern with the one stored in the settings. A match
 * moves on to SplashActivity. A mismatch shows the wrong state and waits for another try. Every
 * way forward finishes this activity, so back cannot return to the lock screen.
 */
package com.sg.garvira.applock.SharedFiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.Locker.PinCode.PinCodeActivity;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import java.util.List;

/**
 * The launcher: the pattern side of unlocking the app. With no pattern stored it goes straight to
 * the splash; its PIN key opens PinCodeActivity in unlock mode (4).
 */
public class Activity_unlock_pattern extends AppCompatActivity {
    private MaterialLockView materialLockView;
    private TextView message;
    private CommonClass.GetSettings commonClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonClass = CommonClass.getInstance(this);
        // Checked before setContentView. With no pattern there is nothing to compare against, so
        // no layout is inflated.
        if (!commonClass.isPatternSet()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            // Without this return, onCreate would go on to inflate the layout and wire listeners
            // on an activity that is already finishing.
            return;
        }
        setContentView(R.layout.activity_unlock_pattren);
        // A second settings instance is used only to apply the stored lock-screen background to
        // the root layout.
        CommonClass.getInstance(this, 0).ChangeBackground(findViewById(R.id.main_layout));
        // The shared layout carries fingerprint views. This screen only accepts a pattern, so they
        // are hidden.
        findViewById(R.id.pin_code_fingerprint_imageview).setVisibility(View.GONE);
        findViewById(R.id.pin_code_fingerprint_textview).setVisibility(View.GONE);
        message = findViewById(R.id.callerName);
        message.setText("Draw your pattern");
        materialLockView = findViewById(R.id.pattern);
        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // Both sides are digit strings with one digit per dot in the order drawn. For
                // example, down the left column and then along the bottom row gives "14789".
                if (commonClass.getPattern().equals(SimplePattern)) {
                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    startActivity(new Intent(Activity_unlock_pattern.this, SplashActivity.class));
                    finish();
                } else {
                    // The wrong, red state stays on screen until the next touch-down, when the
                    // view clears the pattern itself.
                    message.setText("Wrong Pattren. Try again.");
                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                }
            }
        });
        findViewById(R.id.pin_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_unlock_pattern.this, PinCodeActivity.class);
                // The same value is put under both keys, so PinCodeActivity finds it whichever one
                // it reads.
                intent.putExtra(CommonClass.ACTIONTYPE, 4);
                intent.putExtra("type", 4);
                startActivity(intent);
                finish();
            }
        });
    }
}
