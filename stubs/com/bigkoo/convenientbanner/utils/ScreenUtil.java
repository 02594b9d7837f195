package com.bigkoo.convenientbanner.utils;

import android.content.Context;

/**
 * Stand-in for ConvenientBanner's ScreenUtil (com.bigkoo.convenientbanner, not on Maven Central).
 */
public class ScreenUtil {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
