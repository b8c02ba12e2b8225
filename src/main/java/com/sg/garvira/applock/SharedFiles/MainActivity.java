/*
 * Settings screen for call locking. Each checkbox row flips its box and writes the new state to
 * the shared settings at once. The seek bar stores how many wrong attempts are allowed. The counts
 * of whitelisted and private numbers are reread from CallDataBase every time the screen returns.
 */
package com.sg.garvira.applock.SharedFiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lw.internalmarkiting.SlidingAdView;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.SecureCall.Activity_filter;
import com.sg.garvira.applock.SecureCall.CallDataBase;
import com.sg.garvira.applock.SecureCall.Whitelist;
import com.sg.garvira.applock.applocker.Models.CommonClass;

/**
 * Call-lock settings. Each row flips its checkbox and stores it in the SECURECALL settings under
 * the key that Receiver and Secure_Lock_Service read.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * These fields are package-private because ButterKnife.bind assigns them from the layout.
     */
    LinearLayout filter_only;
    AppCompatCheckBox cb_filter_only;
    LinearLayout secure_all;
    AppCompatCheckBox cb_all;
    LinearLayout show_name;
    AppCompatCheckBox cb_show_name;
    TextView textView;
    LinearLayout filter;
    LinearLayout whitlist;
    Toolbar toolbar;
    LinearLayout adViewLayout;
    SwitchCompat cbCall;
    LinearLayout secureCall;
    ScrollView scrollView;
    TextView whiteListValue;
    TextView privateValue;
    AppCompatSeekBar SB_No_of_Wrong_attempts;
    TextView val_no_of_wrong_attempts;
    LinearLayout disconnect_on_headphone;
    AppCompatCheckBox cb_disconnect_on_headphone;
    LinearLayout disconnect;
    AppCompatCheckBox cb_disconnect;
    TextView sub_text;
    LinearLayout mainLayou;
    CommonClass.GetSettings commonClass;
    CallDataBase callDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView, because the binder looks the views up in the content
        // just set.
        ButterKnife.bind(this);
        commonClass = CommonClass.getInstance(this);
        callDataBase = new CallDataBase(this);
        setSupportActionBar(toolbar);
        // The static field keeps the scroll view of the most recently created MainActivity.
        SlidingAdView.scrollView = scrollView;

        cbCall.setChecked(commonClass.getBoolean(CommonClass.ISCALLLOCKSET, false));
        // With nothing stored, "All" starts checked and every other option starts unchecked.
        cb_all.setChecked(commonClass.getBoolean("All", true));
        cb_filter_only.setChecked(commonClass.getBoolean("FilterOnly", false));
        cb_show_name.setChecked(commonClass.getBoolean("ShowName", false));
        cb_disconnect_on_headphone.setChecked(commonClass.getBoolean("Disconnect_HeadPhone", false));
        cb_disconnect.setChecked(commonClass.getBoolean(CommonClass.DISCONNECT, false));

        // Default 3 attempts. The label shows the count itself, while the bar below holds the
        // count minus one.
        int attempts = commonClass.getInt(CommonClass.NO_OF_ATTEMTS, 3);
        val_no_of_wrong_attempts.setText(String.valueOf(attempts));
        // The bar runs from 1 (progress 0) to 10 attempts.
        SB_No_of_Wrong_attempts.setMax(9);
        // Set before the listener is attached, so loading the stored value does not write it back.
        // For example, 5 attempts gives progress 4.
        SB_No_of_Wrong_attempts.setProgress(attempts - 1);
        SB_No_of_Wrong_attempts.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, dragging included, is saved at once. Progress 0 stores 1 and
                // progress 9 stores 10.
                commonClass.putInt(CommonClass.NO_OF_ATTEMTS, progress + 1);
                val_no_of_wrong_attempts.setText(String.valueOf(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Activity_filter.class));
            }
        });
        whitlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Whitelist.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, so numbers added on the Whitelist or filter screens show up
        // without recreating the activity.
        whiteListValue.setText(String.valueOf(callDataBase.getCount(true)));
        privateValue.setText(String.valueOf(callDataBase.getCount(false)));
    }

    /**
     * Flips the row's checkbox and stores its new state under the key; returns that state.
     */
    private boolean flip(CompoundButton checkBox, String key) {
        // Row clicks drive the checkbox. The box is flipped first, and its new state is what gets
        // stored and returned.
        checkBox.setChecked(!checkBox.isChecked());
        commonClass.putBoolean(key, checkBox.isChecked());
        return checkBox.isChecked();
    }

    /**
     * Ids not listed fall through and change nothing.
     */
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.filter_only:
                // "FilterOnly" and "All" are kept exclusive only when turning one on, which
                // switches the other off in the view and in storage. Turning one off leaves both
                // unchecked.
                if (flip(cb_filter_only, "FilterOnly")) {
                    cb_all.setChecked(false);
                    commonClass.putBoolean("All", false);
                }
                break;
            case R.id.all:
                if (flip(cb_all, "All")) {
                    cb_filter_only.setChecked(false);
                    commonClass.putBoolean("FilterOnly", false);
                }
                break;
            case R.id.show_name:
                flip(cb_show_name, "ShowName");
                break;
            case R.id.disconnect_on_headphone:
                flip(cb_disconnect_on_headphone, "Disconnect_HeadPhone");
                break;
            case R.id.disconnect:
                flip(cb_disconnect, CommonClass.DISCONNECT);
                break;
        }
    }

    public void onViewClicked() {
        // The main call-lock switch uses the same flip, so its stored key always matches what the
        // switch shows.
        flip(cbCall, CommonClass.ISCALLLOCKSET);
    }
}
