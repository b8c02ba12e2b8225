/*
 * Settings screen with two toggles, one for the app locker and one for call locking, each backed
 * by a boolean in the CommonClass settings store. onCreate restores both checkboxes from the
 * store; the view binding is attached first, so any state change this causes runs OnCheckChange
 * and shows or hides the matching settings button. Tapping the app-locker row flips the box, saves
 * the flag, and either starts DetectorService in the foreground or opens the overlay-permission
 * screen with request code 1, which onActivityResult then handles. The three settings buttons show
 * an interstitial ad and open their screen only from its onAdClosed callback.
 */
package com.sg.garvira.applock.SharedFiles;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lw.internalmarkiting.LoadInterstitialAd;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.Activities.OtherApplication;
import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.sg.garvira.applock.applocker.Services.DetectorService;

public class Main2Activity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.cb_AppLocker)
    AppCompatCheckBox cbAppLocker;
    @BindView(R.id.otherApps)
    LinearLayout otherApps;
    @BindView(R.id.cb_call)
    AppCompatCheckBox cbCall;
    @BindView(R.id.secure_call)
    LinearLayout secureCall;
    @BindView(R.id.appLockAdvanceSettings)
    Button appLockAdvanceSettings;
    @BindView(R.id.advanceSettings)
    Button advanceSettings;
    @BindView(R.id.Call_Settings)
    Button CallSettings;

    /**
     * Settings accessor fetched at the start of onCreate; every handler below reads or writes
     * flags through it, so none of them may run before onCreate.
     */
    CommonClass.GetSettings commonClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonClass = CommonClass.getInstance(this);
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // On API 23+ the stored flag alone is not enough: the box shows checked only if overlay
        // permission is also granted, so a flag saved before permission was denied still shows as
        // off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cbAppLocker.setChecked(commonClass.getBoolean(CommonClass.ISAPPLOCKERSET, false) && Settings.canDrawOverlays(this));
        }else {
            cbAppLocker.setChecked(commonClass.getBoolean(CommonClass.ISAPPLOCKERSET, false));
        }
        cbCall.setChecked(commonClass.getBoolean(CommonClass.ISCALLLOCKSET, false));
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
    /**
     * Handles both checkboxes, whether the user taps a box or code calls setChecked. Only the
     * call-lock box saves its flag here; the app-locker flag is saved in onViewClicked.
     */
    @OnCheckedChanged({R.id.cb_call, R.id.cb_AppLocker})
    void OnCheckChange(CompoundButton button, boolean isChecked){

        switch (button.getId()){
            default:
                break;
            case R.id.cb_AppLocker:
                if(isChecked) {
                    appLockAdvanceSettings.setVisibility(View.VISIBLE);
                }else{
                    appLockAdvanceSettings.setVisibility(View.GONE);
                }

                break;
            case R.id.cb_call:
                // Saving on every change keeps ISCALLLOCKSET equal to the box, including the
                // change caused by the secure_call row tap.
                commonClass.putBoolean(CommonClass.ISCALLLOCKSET, isChecked);
                if(isChecked){
                    CallSettings.setVisibility(View.VISIBLE);
                }else{
                    CallSettings.setVisibility(View.GONE);
                }
                break;
        }

    }
    /**
     * Single click handler for the two rows and three buttons, dispatched by view id.
     */
    @OnClick({R.id.otherApps, R.id.secure_call, R.id.appLockAdvanceSettings, R.id.advanceSettings, R.id.Call_Settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.otherApps:
                // setChecked runs OnCheckChange, which updates the advanced-settings button before
                // the flag is stored on the next line.
                cbAppLocker.setChecked(!cbAppLocker.isChecked());
                commonClass.putBoolean(CommonClass.ISAPPLOCKERSET, cbAppLocker.isChecked());
                if(cbAppLocker.isChecked()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(this)) {
                            // The service starts only if it is not already running, so repeated
                            // toggles do not start it twice; any exception from the start is
                            // ignored and the box stays checked.
                            if (!CommonClass.isMyServiceRunning(DetectorService.class, this))
                                try {
                                    ContextCompat.startForegroundService(this, new Intent(this, DetectorService.class));
                                } catch (Exception e) {
                                }
                        } else if (!Settings.canDrawOverlays(this)) {
                            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            // Request code 1 is the one case onActivityResult acts on, once the
                            // user returns from the overlay settings screen.
                            startActivityForResult(myIntent, 1);
                        }
                    } else {
                        if (!CommonClass.isMyServiceRunning(DetectorService.class, this)) {
                            try {
                                ContextCompat.startForegroundService(this, new Intent(this, DetectorService.class));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                break;
            case R.id.secure_call:
                // Flipping the box sends the change through OnCheckChange, which saves
                // ISCALLLOCKSET.
                cbCall.setChecked(!cbCall.isChecked());
                break;
            case R.id.appLockAdvanceSettings:
                // The next screen opens only inside onAdClosed, so navigation waits for the
                // interstitial to close.
                LoadInterstitialAd.with(Main2Activity.this).showIntestinal(new LoadInterstitialAd.InterstitialAdInterface() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(Main2Activity.this, OtherApplication.class));
                    }
                });
                break;
            case R.id.advanceSettings:
                LoadInterstitialAd.with(Main2Activity.this).showIntestinal(new LoadInterstitialAd.InterstitialAdInterface() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(Main2Activity.this, AdvanceActivity.class));
                    }
                });
                break;
            case R.id.Call_Settings:
                LoadInterstitialAd.with(Main2Activity.this).showIntestinal(new LoadInterstitialAd.InterstitialAdInterface() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(Main2Activity.this, MainActivity.class));
                    }
                });
                break;
        }
    }

    /**
     * The result code is not used; overlay permission is checked again directly. If it was
     * granted, the service starts, the box is checked and OtherApplication opens; if not, the box
     * is unchecked, which hides the advanced button through OnCheckChange.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            switch (requestCode) {
                default:
                    break;
                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(this)) {
                            if (!CommonClass.isMyServiceRunning(DetectorService.class, this))
                                try {
                                    ContextCompat.startForegroundService(this, new Intent(this, DetectorService.class));
                                } catch (Exception e) {
                                }

                            cbAppLocker.setChecked(true);
                            startActivity(new Intent(this, OtherApplication.class));
                        }else {
                            cbAppLocker.setChecked(false);

                        }
                    }
                    break;

            }


        }catch (Exception e){
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
