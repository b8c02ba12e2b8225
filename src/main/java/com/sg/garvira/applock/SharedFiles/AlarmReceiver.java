package com.sg.garvira.applock.SharedFiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.sg.garvira.applock.applocker.Services.DetectorService;

/**
 * Scheduled by SplashActivity and BootReceiver: brings the detector back when the app locker is
 * on, a pattern is set and the detector is not running.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CommonClass.GetSettings commonClass = CommonClass.getInstance(context.getApplicationContext());
        if (commonClass.getBoolean(CommonClass.ISAPPLOCKERSET, false) && commonClass.isPatternSet()
                && !CommonClass.isMyServiceRunning(DetectorService.class, context)) {
            try {
                ContextCompat.startForegroundService(context.getApplicationContext(), new Intent(context.getApplicationContext(), DetectorService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
