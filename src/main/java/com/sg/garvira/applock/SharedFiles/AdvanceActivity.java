package com.sg.garvira.applock.SharedFiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.sg.garvira.applock.R;
import com.sg.garvira.applock.SecureCall.Chose_image;
import com.sg.garvira.applock.SecureCall.Preview;
import com.sg.garvira.applock.applocker.Locker.PinCode.PinCodeActivity;
import com.sg.garvira.applock.applocker.Models.CommonClass;

/**
 * Advanced settings: the locker switches, the fingerprint lock, resetting the pattern, and the
 * lock-screen background with its preview.
 */
public class AdvanceActivity extends AppCompatActivity {
    CommonClass.GetSettings commonClass;
    SwitchCompat fingerprint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance);
        commonClass = CommonClass.getInstance(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        fingerprint = findViewById(R.id.fingerprint);
        // The switch starts from the stored setting rather than the layout's default.
        fingerprint.setChecked(commonClass.isFingerPrintLockEnabled());
    }

    /**
     * Each handler here takes the clicked View, the signature a layout onClick handler needs.
     */
    public void openLockers(View view) {
        startActivity(new Intent(this, Main2Activity.class));
    }

    public void switchFingerprint(View view) {
        // Runs after the switch has toggled, so the stored value is the state now on screen.
        commonClass.enabledFingerPrintLocker(fingerprint.isChecked());
    }

    /**
     * The current PIN first; PinCodeActivity then opens the pattern setup in reset mode.
     */
    public void resetPattern(View view) {
        Intent intent = new Intent(this, PinCodeActivity.class);
        // The same value is put under both keys, so PinCodeActivity finds it whichever one it
        // reads.
        intent.putExtra(CommonClass.ACTIONTYPE, CommonClass.RESET);
        intent.putExtra("type", CommonClass.RESET);
        startActivity(intent);
    }

    public void choseBackground(View view) {
        startActivity(new Intent(this, Chose_image.class));
    }

    public void preview(View view) {
        // Preview shows the lock screen with whatever background is stored at the time.
        startActivity(new Intent(this, Preview.class));
    }
}
