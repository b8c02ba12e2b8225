/*
 * Walks every launcher activity on the device and turns each into an ApplicationModel with its
 * label, package and icon. The lock flag is true when the package is already in the database. Each
 * model is appended to MyApplication.listAdapeter from the background thread. An app with several
 * launcher activities yields one entry for each.
 */
package com.sg.garvira.applock.applocker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.sg.garvira.applock.applocker.DataBase.ApplicationDataBase;
import com.sg.garvira.applock.applocker.Models.ApplicationModel;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import io.fabric.sdk.android.Fabric;

import java.util.List;

@SuppressLint("NewApi")
public class Task extends AsyncTask<Void, Void, Boolean> {
    Context mContext;
    private ApplicationDataBase dataBase;
    /**
     * A caller tag that is used only for the log line in onPostExecute.
     */
    String callFrom;
    CommonClass commonClass;

    public Task(Context context, String callFrom) {
        this.callFrom = callFrom;

        Fabric.with(context, new Crashlytics());
        mContext = context;
        dataBase = new ApplicationDataBase(context);

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        try {

            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            final List<ResolveInfo> listAllApplication = mContext.getPackageManager().queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);

            int lengthOfList = listAllApplication.size();
            for (int lengOfApp = 0; lengthOfList > lengOfApp; lengOfApp++) {
                final ResolveInfo info = listAllApplication.get(lengOfApp);
                final String strChkApp = info.activityInfo.packageName;

                final ApplicationModel model = new ApplicationModel();
                try {
                    model.AppName = String.valueOf(info.loadLabel(mContext.getPackageManager()));
                    model.AppPackag = info.activityInfo.packageName;
                    model.Icon = info.loadIcon(mContext.getPackageManager());
                    model.IsLocke = dataBase.isExist(strChkApp);
                    // Assumes the adapter exists; a null adapter throws here, and the catch below
                    // skips just that app.
                    MyApplication.listAdapeter.add(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception ex) {
            try {
                // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a
                // failed query skips the log line below.
                this.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        }

        // Returns true even after a failure, so the result does not signal success.
        return true;
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        Log.e("CallFrom", " " + callFrom);

        super.onPostExecute(aBoolean);
    }
}
