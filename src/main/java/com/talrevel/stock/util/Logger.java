package com.talrevel.stock.util;

import android.util.Log;

/**
 * Debug log lines, under the app's tag or a given one.
 */
public class Logger {

    private static final String TAG = "com.talrevel.stock";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void print(String message) {
        debug(message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void printWithTag(String tag, String message) {
        d(tag, message);
    }
}
