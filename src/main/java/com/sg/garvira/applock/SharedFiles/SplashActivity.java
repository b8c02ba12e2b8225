/*
 * Starts background work and routes the user to the next screen. On creation it starts
 * DetectorService in the foreground, schedules a repeating alarm aimed at AlarmReceiver, and shows
 * a banner ad under the titled toolbar. The LetMeIn button then checks CommonClass settings and
 * opens SettingsActivity when a pattern is already set, or SetPatternActivity otherwise, finishing
 * this activity either way. Failures in starting the service or scheduling the alarm are caught
 * and logged, so the screen still appears.
 */
package com.sg.garvira.applock.SharedFiles;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lw.internalmarkiting.LoadInterstitialAd;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.UI.mainScreenButton;
import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.sg.garvira.applock.applocker.Services.DetectorService;

public class SplashActivity extends AppCompatActivity {
    CommonClass.GetSettings commonClass;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.LetMeIn)
    mainScreenButton LetMeIn;
    LoadInterstitialAd loadInterstitialAd;
    @BindView(R.id.adViewLayout)
    LinearLayout adViewLayout;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_activaty);
        commonClass = CommonClass.getInstance(this);
        ButterKnife.bind(this);
        loadInterstitialAd = new LoadInterstitialAd(SplashActivity.this);

        try {
            // ContextCompat calls startForegroundService or startService depending on API level;
            // any exception is logged with the service class name, and onCreate continues.
            ContextCompat.startForegroundService(this, new Intent(this, DetectorService.class));
        } catch (Exception e) {
            Log.e("Running", " " + DetectorService.class.getName());

            e.printStackTrace();
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        adView.loadAd(new AdRequest.Builder().build());
        try {
            AlarmManager alarmMgr;
            PendingIntent alarmIntent;

            alarmMgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, AlarmReceiver.class);
            // Request code 0 and flags 0 yield the same PendingIntent for this intent on a later
            // launch, so the new schedule replaces the earlier alarm instead of adding a second
            // one.
            alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);


            // The first delivery is due half an hour after the current elapsed-realtime value and
            // wakes the device if needed, for example 5,000,000 ms plus 1,800,000 gives 6,800,000;
            // later deliveries repeat at a 10000 ms interval that setInexactRepeating may shift or
            // batch.
            alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() +
                            AlarmManager.INTERVAL_HALF_HOUR,
                    10000L,
                    alarmIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.LetMeIn)
    public void onViewClicked() {
        // isPatternSet chooses the route; both branches finish this activity, so Back from the
        // next screen does not return here.
        if (commonClass.isPatternSet()) {
            startActivity(new Intent(SplashActivity.this, SettingsActivity.class));
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, SetPatternActivity.class));
            finish();
        }
    }
}
