package com.teldavan.library.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * The status bar's colour and icon style: dark mode has light icons, light mode dark ones (dark
 * icons need Android 6).
 */
public class StatusBarUtils {

    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void setDarkMode(Activity activity) {
        setLightIcons(activity, true);
    }

    public static void setLightMode(Activity activity) {
        setLightIcons(activity, false);
    }

    private static void setLightIcons(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
