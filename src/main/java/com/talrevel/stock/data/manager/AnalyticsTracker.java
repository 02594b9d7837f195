package com.talrevel.stock.data.manager;

import android.content.Context;
import android.util.Log;

/**
 * Usage events (which tab, which search): the analytics service cannot be had, so they are logged.
 */
public class AnalyticsTracker {

    public static void onEvent(Context context, String event) {
        Log.i("Analytics", event);
    }
}
