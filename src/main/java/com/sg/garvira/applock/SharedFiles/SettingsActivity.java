/*
 * Serves as a hub screen that SplashActivity opens when a pattern is set. It shows a banner ad
 * only after one loads and routes six buttons either to other screens or to rating and sharing
 * helpers. Four of the buttons go through LoadInterstitialAd.showIntestinal and open their screen
 * only from its onAdClosed callback, while rating and sharing act at once. Back opens ExitActivity
 * and finishes this activity instead of returning to the previous screen.
 */
package com.sg.garvira.applock.SharedFiles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lw.internalmarkiting.Constant;
import com.lw.internalmarkiting.DialogAdd;
import com.lw.internalmarkiting.LoadInterstitialAd;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.ThemeSettings.ThemeActivity;
import com.sg.garvira.applock.UI.mainScreenButton;
import com.sg.garvira.applock.applocker.Activities.OtherApplication;

public class SettingsActivity extends AppCompatActivity {
    @BindView(R.id.advanceSettings)
    mainScreenButton advanceSettings;
    @BindView(R.id.appLocker)
    mainScreenButton appLocker;
    @BindView(R.id.callLocker)
    mainScreenButton callLocker;
    @BindView(R.id.privacyPolicy)
    mainScreenButton privacyPolicy;
    @BindView(R.id.rateUs)
    mainScreenButton rateUs;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.share)
    mainScreenButton share;
    LoadInterstitialAd loadInterstitialAd;
    /**
     * Holds this activity so the anonymous ad callbacks can build intents without writing
     * SettingsActivity.this.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_settings);
        new DialogAdd(SettingsActivity.this);
        ButterKnife.bind(this);

        // Must exist before onViewClicked runs, since four of its branches call showIntestinal on
        // it.
        loadInterstitialAd = new LoadInterstitialAd(SettingsActivity.this);
        // The banner starts hidden; the listener below shows it when an ad loads and hides it
        // again on failure, so no blank ad space stays on screen.
        adView.setVisibility(View.GONE);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back goes to ExitActivity instead of the previous screen, and finish removes this
        // activity from the stack.
        startActivity(new Intent(SettingsActivity.this, ExitActivity.class));
        finish();
    }

    @OnClick({R.id.advanceSettings, R.id.appLocker, R.id.callLocker, R.id.privacyPolicy, R.id.rateUs, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.advanceSettings:
                // startActivity sits inside onAdClosed, so AdvanceActivity opens only when
                // LoadInterstitialAd invokes that callback; the appLocker, callLocker and
                // privacyPolicy branches follow the same pattern.
                loadInterstitialAd.showIntestinal(new LoadInterstitialAd.InterstitialAdInterface() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(context, AdvanceActivity.class));

                    }
                });
                break;
            case R.id.appLocker:
                loadInterstitialAd.showIntestinal(new LoadInterstitialAd.InterstitialAdInterface() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(context, OtherApplication.class));

                    }
                });
                break;
            case R.id.callLocker:
                loadInterstitialAd.showIntestinal(new LoadInterstitialAd.InterstitialAdInterface() {
                    @Override
                    public void onAdClosed() {
                        // The callLocker button opens MainActivity, whose views
                        // MainActivity_ViewBinding binds.
                        startActivity(new Intent(context, MainActivity.class));

                    }
                });
                break;
            case R.id.privacyPolicy:
                loadInterstitialAd.showIntestinal(new LoadInterstitialAd.InterstitialAdInterface() {
                    @Override
                    public void onAdClosed() {
                        // privacyPolicy leads to ThemeActivity through the same ad callback.
                        startActivity(new Intent(context, ThemeActivity.class));
                    }
                });
                break;
            case R.id.rateUs:
                // Rating and sharing skip the interstitial and call the Constant helpers directly
                // with the activity context.
                Constant.rateus(context);
                break;
            case R.id.share:
                Constant.Share(context);
                break;
        }
    }
}
