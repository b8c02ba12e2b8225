package com.sg.garvira.applock.applocker;

import android.app.Application;

import com.sg.garvira.applock.applocker.Activities.OtherApplication;
import com.sg.garvira.applock.applocker.Locker.PinCode.managers.LockManager;

/**
 * The app's Application. It holds the adapter of the app list while that screen is open, and
 * hands the application context to the PIN's app lock.
 */
public class MyApplication extends Application {
    /**
     * Set while OtherApplication is open, null otherwise.
     */
    public static OtherApplication.ApplicationAdapter listAdapeter;

    @Override
    public void onCreate() {
        super.onCreate();
        LockManager.getInstance().enableAppLock(this);
    }
}
