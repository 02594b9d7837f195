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

	// The names the quote screens read the same values by.

	default long getNewPrice() {
		return getClose();
	}

	default long getOpenPrice() {
		return getOpen();
	}

	default long getLowPrice() {
		return getLow();
	}

	default long getLastClose() {
		return getPreClose();
	}

	default long getCurrentVol() {
		return getVolume();
	}

	default long getTotalVol() {
		return getVolume();
	}

	/** The turnover of the point. */
	default long getAmount() {
		return getValue();
	}

	/** The running average price (see QuotePoint's rate). */
	default long getAveragePrice() {
		return getRate();
	}
}
