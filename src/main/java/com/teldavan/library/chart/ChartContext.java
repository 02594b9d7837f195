package com.teldavan.library.chart;

import android.content.Context;

/**
 * Sets up the chart package for a screen: the display metrics it sizes the chart by.
 */
public class ChartContext {

    public static void init(Context context) {
        DisplayUtils.displayMetrics = context.getResources().getDisplayMetrics();
    }
}
