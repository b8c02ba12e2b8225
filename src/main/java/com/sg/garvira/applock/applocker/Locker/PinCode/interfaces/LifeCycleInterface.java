package com.sg.garvira.applock.applocker.Locker.PinCode.interfaces;

import android.app.Activity;

/**
 * The interface Life cycle interface.
 */
public interface LifeCycleInterface {
    /**
     * On activity paused.
     *
     * @param activity the activity
     */
    void onActivityPaused(Activity activity);

    /**
     * On activity resumed.
     *
     * @param activity the activity
     */
    void onActivityResumed(Activity activity);

    /**
     * On activity user interaction.
     *
     * @param activity the activity
     */
    void onActivityUserInteraction(Activity activity);

}
