/*
 * Reacts to package install and removal broadcasts. For an added package that has a launch intent
 * and no database record, it opens AddNewApp in a new task with the package name as the "package"
 * extra. For a removal that is not part of a replace, it deletes that package's record from
 * ApplicationDataBase.
 */
package com.sg.garvira.applock.applocker.Recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sg.garvira.applock.applocker.Activities.AddNewApp;
import com.sg.garvira.applock.applocker.DataBase.ApplicationDataBase;
import com.sg.garvira.applock.applocker.Models.ApplicationModel;

public class NewAppReceiver extends BroadcastReceiver {
    ApplicationDataBase dataBase;
    @Override
    public void onReceive(Context context, Intent intent) {
        dataBase =new ApplicationDataBase(context);

        if(intent.getAction().equals(Intent.ACTION_INSTALL_PACKAGE) || intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

            String pckeg ;
            try {
                // Data string has the form "package:<name>"
                pckeg = intent.getDataString().substring(8);
                // Packages without a launch intent are skipped, so only apps that can be opened
                // from a launcher are offered.
                Intent LaunchIntent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(pckeg);
                if(LaunchIntent==null){return;}

                if(dataBase.isExist(pckeg)){return;}
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                Intent i = new Intent(context.getApplicationContext(), AddNewApp.class);
                // A receiver has no activity task of its own, so starting an activity from it
                // needs FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("package",pckeg);
                ApplicationDataBase dataBase =new ApplicationDataBase(context);
                if(!dataBase.isExist(pckeg))
                context.startActivity(i);
            } catch (Exception e) {
            }
        }else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)){
            String pckeg ;
            try {
                // substring(8) drops the "package:" prefix, e.g. "package:com.example" becomes
                // "com.example".
                pckeg = intent.getDataString().substring(8);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {

                ApplicationDataBase dataBase=new ApplicationDataBase(context);
                // The model carries only the package name; its other fields keep their defaults.
                ApplicationModel applicationModel=new ApplicationModel();
                applicationModel.AppPackag=pckeg;
                dataBase.deleteRecord(applicationModel);

            } catch (Exception e) {
            }
        }
    }
}
