package com.sg.garvira.applock.SharedFiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sg.garvira.applock.R;

/**
 * Asks whether to leave: yes closes the app, no goes back to the home menu.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
    }

    public void exit(View view) {
        finishAffinity();
    }

    public void stay(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        stay(null);
    }
}
