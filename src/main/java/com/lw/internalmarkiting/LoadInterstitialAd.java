/*
 * Keeps one process-wide Google Mobile Ads InterstitialAd behind a lazily created singleton.
 * with(Context) creates the ad on first use with the static id and requests it. showIntestinal and
 * ShowInterstitialAd show the ad if it is loaded; otherwise they start a load and call the
 * callback at once. Each close requests the ad again, so a fresh one can be ready for the next
 * show.
 */
package com.lw.internalmarkiting;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class LoadInterstitialAd {
    static String tag = "LoadInterstitialAd";

    /**
     * Never creates the InterstitialAd; with(Context) does that.
     */
    public static LoadInterstitialAd with() {
        Log.e(tag, " call with");
        if (loadInterstitialAd == null) {
            Log.e(tag, " call with null");
            loadInterstitialAd = new LoadInterstitialAd();

        }
        return loadInterstitialAd;
    }

    /**
     * Also creates the InterstitialAd when an earlier with() made the singleton without one.
     */
    public static LoadInterstitialAd with(Context context) {
        Log.e(tag, " call with parm");
        if (loadInterstitialAd == null || interstitialAd == null) {
            Log.e(tag, " call with null param");
            loadInterstitialAd = new LoadInterstitialAd(context);
        }
        return loadInterstitialAd;
    }
    public LoadInterstitialAd() {
        if (loadInterstitialAd == null)
            loadInterstitialAd = this;
    }
    public LoadInterstitialAd(Context context) {
        if (loadInterstitialAd == null)
            loadInterstitialAd = this;

        if (interstitialAd == null) {
            // The application context, so the shared ad keeps no activity alive.
            interstitialAd = new InterstitialAd(context.getApplicationContext());
            // id is read only here, so changing it after the ad exists has no effect.
            interstitialAd.setAdUnitId(id);
        }
        LoadAds();
    }
    /**
     * Requests only when the ad is neither loaded nor loading, so repeated calls do not stack
     * requests.
     */
    private static void LoadAds() {
        if (interstitialAd != null) {
            if (!interstitialAd.isLoaded() && !interstitialAd.isLoading())
                interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
    static LoadInterstitialAd loadInterstitialAd = null;
    static InterstitialAd interstitialAd;
    public static String id = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Sets a new listener on each call, replacing the previous caller's. When nothing is loaded, a
     * load starts and the callback runs right away.
     */
    public void showIntestinal(final InterstitialAdInterface interstitialAdInterface) {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();

            } else {
                LoadAds();
                if(interstitialAdInterface!=null){
                    interstitialAdInterface.onAdClosed();
                }
            }

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    LoadAds();
                    if(interstitialAdInterface!=null){
                        interstitialAdInterface.onAdClosed();
                    }
                }


            });
        } else {
            LoadAds();
            if(interstitialAdInterface!=null){
                interstitialAdInterface.onAdClosed();
            }
        }
    }

    /**
     * Static version of showIntestinal with the same steps, usable without getting the singleton.
     */
    public static void ShowInterstitialAd(final InterstitialAdInterface adInterface) {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();

            } else {
                LoadAds();
                if(adInterface!=null){
                    adInterface.onAdClosed();
                }
            }

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    LoadAds();
                    if(adInterface!=null){
                        adInterface.onAdClosed();
                    }
                }


            });
        } else {
            LoadAds();
            if(adInterface!=null){
                adInterface.onAdClosed();
            }
        }
    }

    public interface InterstitialAdInterface {
        void onAdClosed();

    }
}
