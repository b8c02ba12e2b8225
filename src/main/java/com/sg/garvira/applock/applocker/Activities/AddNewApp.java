/*
 * Shows a prompt asking whether to lock the package named in the "package" intent extra. It
 * resolves the label and icon through PackageManager. The answer buttons call addApp or noDontAdd
 * from the layout, and both add an entry to the shared list adapter only when the package is not
 * stored yet. Only addApp writes to the database, and each answer closes the activity.
 */
package com.sg.garvira.applock.applocker.Activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.DataBase.ApplicationDataBase;
import com.sg.garvira.applock.applocker.Models.ApplicationModel;
import com.sg.garvira.applock.applocker.MyApplication;

import io.fabric.sdk.android.Fabric;

public class AddNewApp extends AppCompatActivity {
    private String packeg;
    private String Label;
    ApplicationDataBase dataBase;
    @BindView(R.id.text_discription)
    TextView textDiscription;
    /**
     * Set as a side effect of getAppLabel; it stays null if the package cannot be found.
     */
    Drawable icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            Fabric.with(this, new Crashlytics());
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_add_new_app);
        // Touches outside the window do not close it, so the user has to choose one of the two
        // answers.
        setFinishOnTouchOutside(false);
        // Must follow setContentView so that textDiscription resolves before it is used below.
        ButterKnife.bind(this);

        try {
            packeg = getIntent().getStringExtra("package");

            Label = getAppLabel(packeg);
        } catch (Exception ignore) {

        }
        textDiscription.setText("Are you want to lock " + Label + " ?");

        dataBase = new ApplicationDataBase(this);


    }

    private String getAppLabel(String pckeg) {
        PackageManager packageManager = this.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(pckeg, 0);

            icon = applicationInfo.loadIcon(packageManager);

        } catch (final PackageManager.NameNotFoundException e) {
        }
        // An unknown package yields "Unknown" rather than null.
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
    }

    public void addApp(View view) {
        ApplicationModel model = new ApplicationModel();
        model.AppName = Label;
        model.AppPackag = packeg;
        model.IsLocke = true;
        model.Icon = icon;
        // Packages already in the database are not added again, either to the adapter or to the
        // table.
        if (!dataBase.isExist(packeg)) {
            if (MyApplication.listAdapeter != null) {
                MyApplication.listAdapeter.add(model);
            }
            dataBase.insertRecord(model);

        }
        finish();
    }

    /**
     * Adds the app to the list as unlocked without writing it to the database, so it is not
     * remembered as locked.
     */
    public void noDontAdd(View view) {

        ApplicationModel model = new ApplicationModel();
        model.AppName = Label;
        model.AppPackag = packeg;
        model.IsLocke = false;
        model.Icon = icon;
        if (!dataBase.isExist(packeg)) {
            if (MyApplication.listAdapeter != null) {
                MyApplication.listAdapeter.add(model);
            }
        }
        finish();
    }
}
