/*
 * Wraps one private preferences file, app_settings, and opens it through the application context,
 * so any Context passed in reaches the same store. Writes use apply, which changes the values in
 * memory at once and saves them in the background. A string that is missing reads as empty.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in the preferences "app_settings".
 */
public class SharedPreferencesManager {
    private static final String PREFS = "app_settings";
    private static final String TRADE_INTRO = "trade_intro";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * The trade tab's intro shows until setTradeIntroState stores a state other than 0.
     */
    public static boolean shouldShowTradeIntro(Context context) {
        // A missing key reads as 0, so the intro shows on a fresh install; storing 1 hides it and
        // storing 0 shows it again.
        return prefs(context).getInt(TRADE_INTRO, 0) == 0;
    }

    public static void setTradeIntroState(Context context, int state) {
        saveInt(context, TRADE_INTRO, state);
    }
}
