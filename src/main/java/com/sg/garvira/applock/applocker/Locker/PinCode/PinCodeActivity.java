/*
 * PIN entry screen built on AppLockActivity that decides where to go once the PIN is accepted. On
 * success it reads CommonClass.ACTIONTYPE from the intent: 4 opens the splash screen, 0 starts
 * DetectorService if it is not already running and then opens settings, and 2 opens the
 * pattern-setting screen with type 2. The separate "type" extra hides the keyboard's pattern
 * button for types 0, 2 and 3. The same extra lets switchToGesture open pattern unlock only when
 * it equals 4.
 */
package com.sg.garvira.applock.applocker.Locker.PinCode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.sg.garvira.applock.R;
import com.sg.garvira.applock.SharedFiles.Activity_Set_Pattren;
import com.sg.garvira.applock.SharedFiles.Activity_unlock_pattern;
import com.sg.garvira.applock.SharedFiles.SettingsActivity;
import com.sg.garvira.applock.SharedFiles.SplashActivity;
import com.sg.garvira.applock.applocker.Locker.PinCode.managers.AppLockActivity;
import com.sg.garvira.applock.applocker.Locker.PinCode.views.KeyboardView;
import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.sg.garvira.applock.applocker.Services.DetectorService;

public class PinCodeActivity extends AppLockActivity {
    /**
     * Stays 0 when the intent has no extras, and becomes 4 when extras exist without the key.
     * Later calls overwrite it with -1 when their extra is missing.
     */
    private int actionType;
    CommonClass.ThemeSettings commonClass;
    int status = -1;

    protected void onCreate(Bundle savedInstanceState) {
        commonClass=CommonClass.getInstance(PinCodeActivity.this,0);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            actionType = extras.getInt(CommonClass.ACTIONTYPE, 4);
        }
        super.onCreate(savedInstanceState);


        try {
            final int stat = getIntent().getIntExtra("type", -1);

            // For types 0, 2 and 3 the pattern button inside the keyboard is hidden. A missing
            // view is caught and printed.
            if (stat==0||stat==3||stat==2) {
                KeyboardView keyboardView = findViewById(R.id.pin_code_keyboard_view);
                View gesture = keyboardView.findViewById(R.id.pattern);
                gesture.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){e.printStackTrace(); }

    }

    @Override
    public void switchToGesture() {
        try{
            // This reads "type", not CommonClass.ACTIONTYPE, so the gesture switch follows the
            // same extra that hides the pattern button.
            actionType = getIntent().getIntExtra("type", -1);}catch (Exception ex){}
        if (actionType == 4) {
            Intent intent = new Intent(PinCodeActivity.this, Activity_unlock_pattern.class);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onPinFailure(int attempts) {

    }

    @Override
    public void onPinSuccess(int attempts) {
        try {
            actionType = getIntent().getIntExtra(CommonClass.ACTIONTYPE, -1);
        } catch (Exception ex) {
        }
        // For example, an ACTIONTYPE of 0 skips this branch and the next one starts the service
        // and then opens settings; any value other than 4, 0 or 2 leaves the screen open.
        if (actionType == 4) {
            Intent intent = new Intent(PinCodeActivity.this, SplashActivity.class);
            startActivity(intent);
            this.finish();
        } else if (actionType == 0) {
            try {
                // The running check avoids starting DetectorService a second time. ContextCompat
                // starts it as a foreground service on API 26 and above.
                if (!CommonClass.isMyServiceRunning(DetectorService.class, PinCodeActivity.this)) {

                    ContextCompat.startForegroundService(PinCodeActivity.this,new Intent(this, DetectorService.class));

                } else
                    Log.e("Running", " " + DetectorService.class.getName());
            } catch (Exception ex) {
            }


            Intent intent = new Intent(PinCodeActivity.this, SettingsActivity.class);
            startActivity(intent);
            this.finish();
        } else if (actionType == 2) {
            Intent intent = new Intent(PinCodeActivity.this, Activity_Set_Pattren.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void OnBackPressed() {
        // Back closes the screen only when actionType is -1, that is, after a read found no extra;
        // any other value keeps the PIN screen open.
        if (actionType == -1) {
            finish();
        }
    }
}
