/*
 * Writes info and debug messages to the Android log only while CacheConfig.enabled is true,
 * turning any object, including null, into text by string concatenation.
 */
package com.teldavan.library.network.cache.log;

import android.util.Log;

import com.teldavan.library.network.cache.config.CacheConfig;

/**
 * 日志打印
 */
public class LogHelper {

    public static void logInfo(String tag, Object msg) {
        if (CacheConfig.enabled) {
            Log.i(tag, "" + msg);
        }
    }
    public static void logDebug(String tag, Object msg) {
        if (CacheConfig.enabled) {
            Log.d(tag, "" + msg);
        }
    }
}
