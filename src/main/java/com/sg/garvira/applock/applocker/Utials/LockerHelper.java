/*
 * Decides, each time an activaty name is reported, whether a lock screen must appear, and keeps
 * that decision in the static shared LockerModel.lockerModel. The constructor does all the work.
 * For a name stored in ApplicationDataBase, it sets the lock flags and opens Main3Activity when
 * fingerprint lock is on (API 23+). Otherwise it broadcasts ENABLELOCKER to a running
 * LockerService, or starts that service in the foreground. Unlisted names clear the flags, and a
 * null or empty name resets the model.
 */
package com.sg.garvira.applock.applocker.Utials;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.sg.garvira.applock.SharedFiles.Main3Activity;
import com.sg.garvira.applock.applocker.DataBase.ApplicationDataBase;
import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.sg.garvira.applock.applocker.Models.LockerModel;
import com.sg.garvira.applock.applocker.Services.LockerService;

public class LockerHelper {
    /**
     * Set true on every lock trigger below. Nothing in this class sets it back to false.
     */
    public static boolean isFromLock = true;
    CommonClass.GetSettings commonClass;
    public LockerHelper(Context context, String activaty) {

        if (activaty != null && !activaty.equals("")) {
            commonClass = CommonClass.getInstance(context);
            if (LockerModel.lockerModel == null) {
                LockerModel.lockerModel = new LockerModel(activaty, false, false);
            }
            if (ApplicationDataBase.sInstance(context).isExist(activaty)) {
                // While a lock is already showing, every listed name is ignored, so the lock
                // screen is not launched twice.
                if (!LockerModel.lockerModel.CurrentLockStatus) {
                    if (LockerModel.lockerModel.LastActivaty.equals(activaty)) {
                        // Returning to the same activaty after unlocking it leaves it open.
                        if (!LockerModel.lockerModel.IsUnlocekdForCurrentActivaty) {
                            LockerModel.lockerModel.LastActivaty = activaty;
                            LockerModel.lockerModel.CurrentLockStatus = true;
                            isFromLock = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && commonClass.isFingerPrintLockEnabled()) {
                                Intent intent = new Intent(context, Main3Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {


                                // A running service only needs the broadcast, while a stopped one
                                // is started and does the locking itself.
                                if(CommonClass.isMyServiceRunning(LockerService.class,context)) {
                                    context.sendBroadcast(new Intent(CommonClass.ENABLELOCKER));
                                }
                                else {
                                    ContextCompat.startForegroundService(context, new Intent(context, LockerService.class));
                                }

                            }
                        }
                    } else if (!LockerModel.lockerModel.LastActivaty.equals(activaty)) {
                        isFromLock = true;
                        LockerModel.lockerModel.LastActivaty = activaty;
                        LockerModel.lockerModel.IsUnlocekdForCurrentActivaty = false;
                        LockerModel.lockerModel.CurrentLockStatus = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && commonClass.isFingerPrintLockEnabled()) {
                            Intent intent = new Intent(context, Main3Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {

                            if(CommonClass.isMyServiceRunning(LockerService.class,context)) {
                                context.sendBroadcast(new Intent(CommonClass.ENABLELOCKER));
                            }
                            else {
                                ContextCompat.startForegroundService(context, new Intent(context, LockerService.class));
                            }
                        }


                    }
                }
            } else {
                LockerModel.lockerModel.IsUnlocekdForCurrentActivaty = false;
                LockerModel.lockerModel.CurrentLockStatus = false;
                LockerModel.lockerModel.LastActivaty = activaty;
            }
        } else {
            // Creates the shared model too when no listed activaty has yet.
            setIsUnlockedForCurrentActivity(false);
            LockerModel.lockerModel.CurrentLockStatus = false;
            // An empty last name makes the next listed activaty take the switch branch.
            LockerModel.lockerModel.LastActivaty = "";
        }
    }


    /**
     * Callers use this to mark the current activaty unlocked. It also creates the model, with an
     * empty last name, if none exists.
     */
    public static void setIsUnlockedForCurrentActivity(boolean b) {
        if (LockerModel.lockerModel == null) {
            LockerModel.lockerModel = new LockerModel("", false, false);
        }
        LockerModel.lockerModel.IsUnlocekdForCurrentActivaty=b;
    }
}
