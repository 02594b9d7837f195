/*
 * Touch callbacks ChartView offers first; press and down results replace the areas' handling.
 */
package com.gallenia.libs.chart;

import android.view.MotionEvent;

public interface ChartTouchListener {
	boolean onPress(MotionEvent event);
	void onUp(MotionEvent event);
	boolean onDown(MotionEvent event);
	void onMove(MotionEvent event);
}
