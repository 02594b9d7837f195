package com.teldavan.library.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * The status bar over a screen.
 */
public class StatusBarUtils {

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
