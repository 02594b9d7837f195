/*
 * Keeps one flag per user token in a private preferences file opened on the application context,
 * so holding this object keeps no activity alive.
 */
package com.teldavan.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The quote screens' settings, per user: whether the level-2 warning was shown.
 */
public class SharedPreferencesManager {
    private final SharedPreferences prefs;

    public SharedPreferencesManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("quote_settings", Context.MODE_PRIVATE);
    }

    public boolean hasShownLevel2Warning(String userToken) {
        return prefs.getBoolean("level2warning_" + userToken, false);
    }

    public void setLevel2WarningShown(String userToken) {
        // apply writes to disk in the background, while the in-memory value is updated at once, so
        // a read straight afterwards sees true.
        prefs.edit().putBoolean("level2warning_" + userToken, true).apply();
    }
}
