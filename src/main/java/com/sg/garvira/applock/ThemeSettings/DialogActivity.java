/*
 * Shows the theme held in the static model field, which must be set before startActivityFromImage
 * is called, because onCreate reads it directly. A boolean extra picks the button: Apply writes
 * the theme's label and url into the theme settings and reloads resources, while Install passes
 * the url to the store helper. A local receiver is registered in onCreate and removed in
 * onDestroy, and it finishes the screen on the close broadcast.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.lw.internalmarkiting.Constant;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.squareup.picasso.Picasso;

/**
 * Shows the tapped theme. An installed one can be applied; one that is not installed opens its
 * store page.
 */
public class DialogActivity extends AppCompatActivity {
    /**
     * The caller places the theme to show here rather than in the intent, so it is shared by every
     * instance of this screen.
     */
    public static ThemesModel.ApplicationEntity model;
    /**
     * Local broadcast on which this screen closes, sent when a theme is removed.
     */
    public static String closeActivaty = "com.sg.closeThemeDialog";
    private static final String INSTALLED = "Installed";
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static void startActivityFromImage(Context context, View view, boolean installed) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(INSTALLED, installed);
        // Starting an activity from a context that is not an Activity requires a new task, for
        // example from a service or the application context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter(closeActivaty));
        final ThemesModel.ApplicationEntity theme = model;
        ImageView image = findViewById(R.id.image);
        ((TextView) findViewById(R.id.label)).setText(theme.getLabel());
        // Any label containing Default gets the bundled promo image, decoded at 200 by 300. Any
        // other label loads the theme's image URL through Picasso over OkHttp.
        if (theme.getLabel().contains("Default")) {
            image.setImageBitmap(CommonClass.decodeSampledBitmapFromResource(this, R.drawable.theme_promo, 200, 300));
        } else {
            new Picasso.Builder(this).downloader(new OkHttp3Downloader(this)).build().load(theme.getImage()).into(image);
        }
        Button button = findViewById(R.id.ok);
        // A missing extra reads as false, so the theme is treated as not installed and gets the
        // Install button.
        if (getIntent().getBooleanExtra(INSTALLED, false)) {
            button.setText("Apply");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonClass.ThemeSettings themeSettings = CommonClass.getInstance(DialogActivity.this, 0);
                    themeSettings.putString(CommonClass.CURRENTTHEME, theme.getLabel());
                    // Both settings are written before the reload, so the new choice is kept even
                    // if loadresurces throws.
                    themeSettings.putString(CommonClass.CURRENTTHEMEPACEKGENAME, theme.getUrl());
                    try {
                        AbstractActivity.loadresurces(DialogActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(DialogActivity.this, "Theme applied.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            button.setText("Install");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constant.goToPlayStore(DialogActivity.this, theme.getUrl(), 0, 1);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate, so LocalBroadcastManager no longer holds the
        // finished activity's receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
