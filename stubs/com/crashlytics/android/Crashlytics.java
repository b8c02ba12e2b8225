/*
 * Stand-in for Crashlytics (not served on Maven Central): a plain stand-in whose log goes to the
 * Android log and nowhere else.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void log(String message) {
        Log.e("Crashlytics", message);
    }
}
