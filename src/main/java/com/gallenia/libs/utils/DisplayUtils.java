package com.gallenia.libs.utils;

import android.content.Context;

/**
 * Converts dp and sp sizes to pixels with the context's display metrics, rounded to the nearest
 * pixel.
 */
public class DisplayUtils {

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static int spToPx(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
	}
}
