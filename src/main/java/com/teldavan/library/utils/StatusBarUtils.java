package com.teldavan.library.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * The status bar over a screen: its colour, its icon style (dark mode has light icons, light mode
 * dark ones; dark icons need Android 6) and the space it takes.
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

    /** When the screen draws under a translucent status bar, the view takes its height. */
    public static void setStatusBarPadding(View view) {
        Activity activity = (Activity) view.getContext();
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        view.getLayoutParams().height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.requestLayout();
    }
}
