/*
 * Sends debug and info messages to Android's log under one shared tag.
 */
package com.obvevel.makexaudio.utils;

import android.util.Log;

/**
 * Log lines under one tag.
 */
public class LogUtil {
    private static final String TAG = "makexaudio";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
