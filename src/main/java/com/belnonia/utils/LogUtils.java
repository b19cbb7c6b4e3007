/*
 * Writes debug and error lines to logcat, all under one shared tag.
 */
package com.belnonia.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "belnonia";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
