/*
 * Previews the call screen by reading the saved text color from SharedPreferences and applying it
 * to the caller name, loading a banner ad, and having CommonClass apply the saved background to
 * the main layout. A back press shows an interstitial, and the listener finishes the activity when
 * that ad closes or when none is available.
 */
package com.sg.garvira.applock.SecureCall;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lw.internalmarkiting.BigAdMarketing;
import com.lw.internalmarkiting.OnInternalBigAdListner;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import io.fabric.sdk.android.Fabric;

public class Preview extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    BigAdMarketing bigAdMarketing;

    void LoadBigAd(){
        bigAdMarketing = new BigAdMarketing(this,R.string.interstitial_adid);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_preview);
        LoadBigAd();
        sharedPreferences = getSharedPreferences(ConstantValues.PREFNAME, Context.MODE_PRIVATE);

        // -1 is the int for opaque white, the same value as Color.WHITE, so a failed read still
        // gives white text.
        int fontColor = -1;
        try {
            fontColor = sharedPreferences.getInt(ConstantValues.FONTCOLOR, Color.WHITE);
        }catch (Exception ex){}
        // Wrapped so that a missing action bar does not stop the rest of setup.
        try
        {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(Preview.this,R.color.second_color_light)));
        }catch (Exception ex){}

        RelativeLayout mainLayout = findViewById(R.id.mainLayou);
        TextView callerName = findViewById(R.id.callerName);
        callerName.setTextColor(fontColor);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        CommonClass.getInstance(this,0).ChangeBackground(mainLayout);
    }

    @Override
    public void onBackPressed() {
        bigAdMarketing.showAd(this,internalBigAdListner);
    }

    /**
     * Both divisors come from the intrinsic width, so the bounds end up about 30 pixels wide with
     * the aspect ratio kept. For example, a 90 by 60 drawable gives divisors 3 and 3 and bounds of
     * 30 by 20. At 30 pixels wide or less, each divisor is the matching intrinsic size, so the
     * bounds become 1 by 1.
     */
    Drawable scaleImage(int resourceId) {
        int width;
        int height;
        Drawable drawable = getResources().getDrawable(resourceId);
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        if (width > 30) {
            width = drawable.getIntrinsicWidth() / 30;
            height = drawable.getIntrinsicWidth() / 30;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / width, drawable.getIntrinsicHeight() / height);
        return drawable;
    }
    /**
     * Every callback except adLoadSuccess finishes the activity, so a back press closes the screen
     * after the ad closes or when there is no ad.
     */
    OnInternalBigAdListner internalBigAdListner = new OnInternalBigAdListner() {
        @Override
        public void adLoadSuccess() {

        }

        @Override
        public void onInternalAdClose() {
            finish();
        }

        @Override
        public void onIntrestialAdClose() {
            finish();
        }

        @Override
        public void onNoAdListner() {
            finish();
        }
    };
}
