/*
 * Callback that ChartView.onLayout invokes, when set, after every layout pass.
 */
package com.gallenia.libs.chart;

public interface ChartLayoutListener {
	public void onLayout();
}
