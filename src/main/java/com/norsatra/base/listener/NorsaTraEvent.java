package com.norsatra.base.listener;

import com.norsatra.base.b.ChartData;
import com.norsatra.base.b.DataPoint;

/** Touches of the time chart: the point under the finger, its index and the series. */
public interface NorsaTraEvent {
	void onQuoteUpdate(DataPoint point, int position, ChartData chartData);
}
