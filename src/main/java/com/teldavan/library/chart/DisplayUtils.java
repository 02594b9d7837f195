package com.teldavan.library.chart;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for the chart; displayMetrics is set by ChartContext.init.
 */
class DisplayUtils {
    static DisplayMetrics displayMetrics;

    static int dip2px(float dip, Context context) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
