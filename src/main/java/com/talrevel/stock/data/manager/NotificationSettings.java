package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether push notifications ring and vibrate: the app settings "push_sound" and "push_vibrate",
 * both on until turned off.
 */
public class NotificationSettings {
    public static boolean soundEnabled = true;
    public static boolean vibrateEnabled = true;

    public static void load(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        soundEnabled = prefs.getBoolean("push_sound", true);
        vibrateEnabled = prefs.getBoolean("push_vibrate", true);
    }
}
