/*
 * Passes debug and error messages, with their tag, straight to the Android system log.
 */
package com.elnedex.common.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class Logcat {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
