/*
 * Runs on each broadcast it receives. If the locker flag is set and the stored pattern is not "0",
 * it starts DetectorService as a foreground service. It then registers an hourly repeating alarm
 * that fires AlarmReceiver. The two steps have separate catches, so a failure while starting the
 * service still lets the alarm be scheduled.
 */
package com.sg.garvira.applock.applocker.Recivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.sg.garvira.applock.SharedFiles.AlarmReceiver;
import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.sg.garvira.applock.applocker.Services.DetectorService;

public class BootReceiver extends BroadcastReceiver {
    CommonClass.GetSettings commonClass;

    @Override
    public void onReceive(Context context, Intent intent) {


        commonClass =CommonClass.getInstance(context.getApplicationContext());

        try{
            if(commonClass.getBoolean(CommonClass.ISAPPLOCKERSET,false)&&!commonClass.getPattern().equals("0")){
                Intent serviceIntent = new Intent(context.getApplicationContext(),DetectorService.class);
                ContextCompat.startForegroundService(context.getApplicationContext(), serviceIntent);
            }

        }catch (Exception e){

        }

        try {

            scheduleNotifAlarm(context.getApplicationContext());
        } catch (Exception e) {
        }

    }
    public void scheduleNotifAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The fixed request code 1 with FLAG_UPDATE_CURRENT yields a matching PendingIntent on
        // every call, so each later broadcast replaces the alarm instead of adding another.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_HOUR, alarmIntent);
    }
}
