/*
 * Shows a titled toolbar, a banner ad and one button that opens Activity_Set_Pattren with the
 * CommonClass.FIRSTTIME extra set to true, then closes itself.
 */
package com.sg.garvira.applock.SharedFiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.UI.mainScreenButton;
import com.sg.garvira.applock.applocker.Models.CommonClass;

public class SetPatternActivity extends AppCompatActivity {

    CommonClass.GetSettings commonClass;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.SetPattern)
    mainScreenButton SetPattern;
    @BindView(R.id.adView)
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern);
        commonClass = CommonClass.getInstance(SetPatternActivity.this);
        // Binding must follow setContentView, since ButterKnife looks the annotated views up in
        // the layout just inflated; toolbar and adView stay null until then.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        adView.loadAd(new AdRequest.Builder().build());


    }

    @OnClick(R.id.SetPattern)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.SetPattern:
                Intent intent = new Intent(SetPatternActivity.this, Activity_Set_Pattren.class);
                intent.putExtra(CommonClass.FIRSTTIME, true);
                startActivity(intent);
                // Finishing after the launch removes this screen from the back stack, so Back from
                // the pattern screen does not return here.
                finish();
                break;
        }
    }
}
