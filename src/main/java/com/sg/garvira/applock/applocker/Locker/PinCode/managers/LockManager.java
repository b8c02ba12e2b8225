package com.sg.garvira.applock.applocker.Locker.PinCode.managers;

import android.content.Context;

/**
 * Hands out the one app lock of the process, whichever manager asks for it.
 */
public class LockManager<T extends AppLockActivity> {
    private static LockManager mInstance;
    private static AppLock mAppLock;

    public static LockManager getInstance() {
        if (mInstance == null) {
            mInstance = new LockManager<>();
        }
        return mInstance;
    }

    /**
     * Called once at start with the application context, where the PIN is kept.
     */
    public void enableAppLock(Context context) {
        if (mAppLock == null) {
            mAppLock = new AppLock(context.getApplicationContext());
        }
    }

    public AppLock getAppLock() {
        return mAppLock;
    }
}
