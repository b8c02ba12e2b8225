/*
 * A phone-state broadcast receiver that drives the call lock from the "SECURECALL" preferences.
 * When call lock is enabled and a pattern is saved, a ringing call stores the caller in "CURRENT"
 * and may start Secure_Lock_Service. In "All" mode this happens for numbers that are not
 * whitelisted; in "FilterOnly" mode it happens for stored numbers that are whitelisted. Answering
 * (OFFHOOK) may disconnect the call on a wired headset, then broadcasts "Stop" and sets
 * CALL_STATUS true. Going idle broadcasts "Stop" and clears the call state. CALL_STATUS, CURRENT
 * and PREVIOUS_Number carry state between separate broadcasts, because each broadcast gets a fresh
 * receiver instance.
 */
package com.sg.garvira.applock.SecureCall;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.crashlytics.android.Crashlytics;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import io.fabric.sdk.android.Fabric;

public class Receiver extends BroadcastReceiver {
    /**
     * The two number fields are static so they outlive the receiver instance. Each call transition
     * rewrites them.
     */
    static String current_number;
    static String previous_number = null;
    public static String mobileNumber = null;
    /**
     * Set in onReceive before the state handling; isMyServiceRunning depends on it.
     */
    Context context;
    CallDataBase dbclass;
    SharedPreferences sharedPreferences;
    private Class<?> c;


    /**
     * Registered again on every broadcast; being shared, each registration replaces the last. It
     * only records the latest number in mobileNumber.
     */
    static PhoneStateListener stateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            mobileNumber = incomingNumber;

            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    break;
                case TelephonyManager.CALL_STATE_RINGING:


                    break;

            }
        }
    };

    /**
     * Every broadcast first marks CALLSTATUSFORLOCK true and registers the shared listener. Call
     * handling then runs only when ISCALLLOCKSET is on, extras exist and a pattern is saved.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Fabric.with(context, new Crashlytics());
        } catch (Exception e) {

        }
        CommonClass.GetSettings commonClass = CommonClass.getInstance(context);
        commonClass.putBoolean(CommonClass.CALLSTATUSFORLOCK, true);

        sharedPreferences = context.getSharedPreferences("SECURECALL", Context.MODE_PRIVATE);
        Bundle extras = intent.getExtras();
        dbclass = new CallDataBase(context);
        // "0" means no pattern is saved. "All" defaults to true, so the "FilterOnly" branches run
        // only after "All" has been switched off.
        String password = sharedPreferences.getString("CorrectPattern", "0");
        boolean isAll = sharedPreferences.getBoolean("All", true);
        boolean isFilter = sharedPreferences.getBoolean("FilterOnly", false);
        TelephonyManager TelephonyMgr = (TelephonyManager) context.
                getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyMgr.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        this.context = context;
        if (commonClass.getBoolean(CommonClass.ISCALLLOCKSET, false)) {
            if (extras != null && !password.equals("0")) {
                String state = extras.getString(TelephonyManager.EXTRA_STATE);
                mobileNumber = extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

                assert state != null;
                // Each number check receives the number exactly as carried by this broadcast.
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    current_number = mobileNumber;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("CURRENT", mobileNumber);
                    editor.apply();
                    editor.commit();

                    // CALL_STATUS is true from answering until idle, so a second call ringing
                    // during an active call does not start the lock service.
                    if (!sharedPreferences.getBoolean("CALL_STATUS", false)) {
                        // "All" mode locks every caller except whitelisted ones.
                        if (isAll) {


                            if (!dbclass.isWhitList(mobileNumber)) {
                                try {

                                    ContextCompat.startForegroundService(context,
                                            new Intent(context, Secure_Lock_Service.class));
                                } catch (Exception e) {

                                }

                            }
                        } else if (isFilter) {

                            // "FilterOnly" mode starts the lock only for numbers that are stored
                            // and whitelisted.
                            if (dbclass.isExist(mobileNumber)) {
                                if (dbclass.isWhitList(mobileNumber)) {
                                    try {
                                        ContextCompat.startForegroundService(context,
                                                new Intent(context, Secure_Lock_Service.class));

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    }

                }
                // Both modes send the same "Stop" broadcast and reset the stored numbers. When
                // neither mode is on, only the CALL_STATUS reset below runs.
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    if (isAll) {
                        try {
                            Intent stopintent = new Intent();
                            stopintent.setAction("Stop");
                            context.sendBroadcast(stopintent);
                            previous_number = "";
                            current_number = "";
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("PREVIOUS_Number", "");
                            editor.putBoolean("CALL_STATUS", false);
                            editor.putBoolean(CommonClass.CALLSTATUSFORLOCK, false);
                            editor.apply();
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if(isFilter){
                        try {
                            Intent stopintent = new Intent();
                            stopintent.setAction("Stop");
                            context.sendBroadcast(stopintent);
                            previous_number = "";
                            current_number = "";
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("PREVIOUS_Number", "");
                            editor.putBoolean("CALL_STATUS", false);
                            editor.putBoolean(CommonClass.CALLSTATUSFORLOCK, false);
                            editor.apply();
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // CALL_STATUS is cleared on every idle, whatever the mode, so the next ringing
                    // call can start the lock again.
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    editor.putBoolean("CALL_STATUS", false);
                    editor.apply();
                    editor.commit();
                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {


                    boolean is_call1 = sharedPreferences.getBoolean("CALL_STATUS", false);
                    // CURRENT was written by the last ringing broadcast. This broadcast's number
                    // is used only if nothing was ever stored.
                    current_number = sharedPreferences.getString("CURRENT", mobileNumber);
                    previous_number = sharedPreferences.getString("PREVIOUS_Number", "");
                    String pass1 = sharedPreferences.getString("CorrectPattern", "0");


                    boolean isAll1 = sharedPreferences.getBoolean("All", true);
                    boolean isFilter1 = sharedPreferences.getBoolean("FilterOnly", false);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    AudioManager am = (AudioManager)
                            context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

                    // Disconnect the call when answered with a wired headset, if so configured
                    if (!is_call1) {
                        // The disconnect runs only on the first OFFHOOK of a call, with a wired
                        // headset plugged in and a pattern saved. It also needs either mode on,
                        // "CallStatus" at its "HeadPhone" default and "Disconnect_HeadPhone"
                        // enabled.
                        if (am.isWiredHeadsetOn()) {

                            if (!pass1.equals("0")) {
                                if (isAll1 || isFilter1) {

                                    String callStatus = sharedPreferences.getString("CallStatus", "HeadPhone");
                                    boolean check_headphone = sharedPreferences.getBoolean("Disconnect_HeadPhone", false);
                                    if (callStatus.equals("HeadPhone")) {

                                            if (check_headphone) {
                                                // The disconnect is attempted only while the lock
                                                // service is running, meaning a ringing call started
                                                // it.
                                                if (isMyServiceRunning(Secure_Lock_Service.class)) {
                                                    new Secure_Lock_Service().dissConnectCall(context);

                                                }

                                            }

                                    }


                                }
                            }
                        }
                    }

                    // Answering always tells listeners of "Stop" to end the lock, whether or not
                    // the disconnect ran.
                    try {
                        Intent stopintent = new Intent();
                        stopintent.setAction("Stop");
                        context.sendBroadcast(stopintent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Marking the call active blocks the ringing branch until IDLE. The answered
                    // number is kept as PREVIOUS_Number.
                    editor.putBoolean("CALL_STATUS", true);
                    editor.putBoolean(CommonClass.CALLSTATUSFORLOCK, false);

                    editor.putString("PREVIOUS_Number", current_number);
                    editor.apply();
                    editor.commit();

                }
            }
        }

    }


    /**
     * Scans the running services and matches by fully qualified class name; returns false when
     * none match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getApplicationContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
