package com.norsatra.base.b;

/**
 * One point of a chart series as the chart reads it. Prices are longs in the market's smallest
 * unit (see ChartData.getPoint for the number of decimals).
 */
public interface DataPoint {
	String getTime();

	long getOpen();

	long getHigh();

	long getLow();

	long getClose();

	long getPreClose();

	long getRate();

	long getVolume();

	long getValue();

	String getSignType();
}
