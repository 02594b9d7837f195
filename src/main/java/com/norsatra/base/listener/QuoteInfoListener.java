package com.norsatra.base.listener;

/** The cross line of the chart went away (touch ended or the data was cleared). */
public interface QuoteInfoListener {
	void resetChartInfo();
}
