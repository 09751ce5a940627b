/*
 * Debug logging under the "CountDown" tag; with DEBUG false, d does nothing.
 */
package com.selvaren.mobile.countdown;

import android.util.Log;

class LogUtils {

    private static final String TAG = "CountDown";
    private static final boolean DEBUG = false;

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    };
}
