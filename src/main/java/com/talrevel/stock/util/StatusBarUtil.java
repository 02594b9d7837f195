/*
 * Prepares an activity window so its content lays out beneath a see-through status bar, then
 * switches the bar's icons between dark and light. One static flag records the last style given to
 * applyStyle, and refreshStatusBar re-applies it, which is how init restores the current style on
 * a new activity. The many public apply* and fit* methods only forward to applyStyle or
 * setStatusBarInsert with a fixed argument. setStatusBarInsert sizes a spacer view from the bar's
 * pixel height, read from the framework resources.
 */
package com.talrevel.stock.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar: pages draw beneath a transparent bar and keep a spacer view
 * ("statusBarInsert") as tall as the bar. The day style has dark bar icons, the night (skin) style
 * light ones; the style last applied is re-applied by refreshStatusBar.
 */
public class StatusBarUtil {

    /**
     * Shared by every activity and false at start, so before any style call refreshStatusBar gives
     * the day style with dark icons.
     */
    private static boolean nightStyle;

    public static void init(Activity activity) {
        // Order matters: the layout flags are ORed in first, then applyStyle reads that combined
        // value and flips only the light-status-bar bit, so both sets of flags survive.
        setTransparentStatusBar(activity);
        refreshStatusBar(activity);
    }

    public static void initStatusBar(Activity activity) {
        init(activity);
    }

    public static void refreshStatusBar(Activity activity) {
        applyStyle(activity, nightStyle);
    }

    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content extend under the still-visible bar and LAYOUT_STABLE
            // keeps the insets steady; ORing keeps bits set earlier, such as the light-status-bar
            // bit.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no setStatusBarColor, so the translucent flag is its only way to draw
            // beneath the bar; below KitKat the window is left as it is.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void applyNightStyle(Activity activity) {
        applyStyle(activity, true);
    }

    public static void applyDayStyle(Activity activity) {
        applyStyle(activity, false);
    }

    public static void applyNightMode(Activity activity) {
        applyStyle(activity, true);
    }

    public static void applyDayMode(Activity activity) {
        applyStyle(activity, false);
    }

    public static void applySkinStatusBar(Activity activity) {
        applyStyle(activity, true);
    }

    public static void applyDefaultStatusBar(Activity activity) {
        applyStyle(activity, false);
    }

    /** Light icons at night, dark icons by day (dark icons need Android 6). */
    private static void applyStyle(Activity activity, boolean night) {
        // Stored before the version check, so the choice is remembered for refreshStatusBar even
        // on devices where the icons cannot change.
        nightStyle = night;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Night clears the bit to get light icons and day sets it to get dark ones; every
            // other system UI bit passes through unchanged.
            flags = night ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the framework has no such dimen, and the method then
        // returns 0 instead of throwing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void fitStatusBarInsert(View insert, Activity activity) {
        setStatusBarInsert(insert, activity);
    }

    public static void fitStatusBar(View insert, Context context) {
        setStatusBarInsert(insert, context);
    }

    /** Makes the spacer as tall as the status bar where pages draw beneath it (Android 4.4+). */
    public static void setStatusBarInsert(View insert, Context context) {
        // Below KitKat content does not draw under the bar, so the spacer collapses to 0. The
        // spacer must already carry layout params, as it does once inflated inside a parent.
        int height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getStatusBarHeight(context) : 0;
        ViewGroup.LayoutParams params = insert.getLayoutParams();
        params.height = height;
        // Setting the params back, rather than only changing the height, makes the view request a
        // new layout.
        insert.setLayoutParams(params);
    }
}
