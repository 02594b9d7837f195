package com.teldavan.library.utils;

import android.view.View;

import java.util.Collection;

/**
 * Small helpers of the quote screens: emptiness, view sizes and the chart's time texts
 * ("yyyyMMdd" or "yyyyMMddHHmm").
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The height the view wants, also before it is laid out. */
    public static int getViewHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static void setViewY(View view, int y) {
        view.setY(y);
    }

    /** The clock time: "202406071030" gives "10:30". */
    public static String formatTime(String time) {
        if (time == null || time.length() < 4) {
            return time;
        }
        String clock = time.substring(time.length() - 4);
        return clock.substring(0, 2) + ":" + clock.substring(2);
    }

    /** "20240607" gives "2024-06-07", "202406071030" gives "06-07 10:30". */
    public static String formatDateTime(String time) {
        if (time != null && time.length() >= 12) {
            return time.substring(4, 6) + "-" + time.substring(6, 8) + " " + formatTime(time);
        }
        if (time != null && time.length() == 8) {
            return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6);
        }
        return time;
    }
}
