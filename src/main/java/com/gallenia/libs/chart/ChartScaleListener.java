/*
 * Pinch-zoom callbacks from ChartView: start, each new scale ratio, final ratio.
 */
package com.gallenia.libs.chart;

public interface ChartScaleListener {
	void onScaleBegin();
	void onScaleEnd(float scale);
	void onScale(float scale);
}
