/*
 * Transparent full-screen activity that stays open during the locking flow and closes on a
 * broadcast. onCreate registers a receiver for the custom "CloseActivaty" action and for
 * phone-state changes. When LockerHelper.isFromLock is set, onCreate clears it and either starts
 * LockerService or broadcasts ENABLELOCKER if the service is already running. onDestroy clears
 * ISLISTININGSTART and unregisters the receiver.
 */
package com.sg.garvira.applock.SharedFiles;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.sg.garvira.applock.applocker.Services.LockerService;
import com.sg.garvira.applock.applocker.Utials.LockerHelper;

public class Main3Activity extends Activity {

    private CommonClass.GetSettings commonClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonClass = CommonClass.getInstance(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(R.style.Transparent);
        IntentFilter filter = new IntentFilter("CloseActivaty");
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(closeActivaty, filter);
        if(LockerHelper.isFromLock){
            // Clearing the flag first means a later launch that does not come from the lock will
            // not start or re-enable the locker.
            LockerHelper.isFromLock = false;
            if (!CommonClass.isMyServiceRunning(LockerService.class, this))
                ContextCompat.startForegroundService(this,new Intent(this, LockerService.class));
            else sendBroadcast(new Intent(CommonClass.ENABLELOCKER));
        }
    }

    /**
     * Created with the instance, but it only receives broadcasts after onCreate registers it, so
     * commonClass is already set when it is read.
     */
    BroadcastReceiver closeActivaty = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,Intent i )
        {
            // When CALLSTATUSFORLOCK is unset the activity closes at once; when it is set, the
            // activity asks for listening to restart with "StartListening" and stays open.
            if(!commonClass.getBoolean(CommonClass.CALLSTATUSFORLOCK, false))
                try {
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            else sendBroadcast(new Intent("StartListening"));

            // Close once the call is answered or ended.
            if (i.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                try {
                    // If the extras or the state are missing, the exception is ignored and the
                    // activity stays open. A RINGING state does not match either test, so the
                    // activity stays open while the phone rings.
                    String phone_state = i.getExtras().getString("state");
                    if (phone_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)||phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        finish();
                    }
                }catch (Exception e){}
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Clearing ISLISTININGSTART before teardown leaves no stale listening flag once this
        // screen is gone.
        CommonClass.getInstance(this).putBoolean(CommonClass.ISLISTININGSTART, false);
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that case is ignored so super.onDestroy still runs.
            unregisterReceiver(closeActivaty);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }
}
