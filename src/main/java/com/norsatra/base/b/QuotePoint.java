/*
 * Mutable holder for one chart sample: time, open, high, low and close prices, volume, value and
 * text fields filled by QuoteParser. computeCumulative writes the cumulative volume and value,
 * then reads them back from the previous point to extend the running totals.
 */
package com.norsatra.base.b;

public class QuotePoint implements DataPoint {
	/**
	 * Compared as text by TimeComparator and removeDuplicates; empty until set.
	 */
	private String time = "";
	private long open;
	private long high;
	private long low;
	private long close;
	private long volume;
	private long preClose;
	private long value;
	/**
	 * Depends on the market: the raw rate times 10, zero, or a running average price scaled by
	 * 1000, all set by QuoteParser.
	 */
	private long rate;
	private String upDownRate = "";
	private String upDownRate1 = "";
	private String upDownRate2 = "";
	public String annotation = "";
	public String note = "";
	public String signType = "";

	/**
	 * Running totals since the series or current day began; -1 when no previous point was found.
	 */
	private long cumulativeVolume;

	private long cumulativeValue;

	@Override
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public long getOpen() {
		return open;
	}

	public void setOpen(long open) {
		this.open = open;
	}

	@Override
	public long getHigh() {
		return high;
	}

	public void setHigh(long high) {
		this.high = high;

	}

	@Override
	public long getLow() {
		return low;
	}

	public void setLow(long low) {
		this.low = low;

	}

	@Override
	public long getClose() {
		return close;
	}

	public void setClose(long close) {
		this.close = close;
	}

	@Override
	public long getPreClose() {
		return preClose;
	}

	public void setPreClose(long preClose) {
		this.preClose = preClose;
	}

	@Override
	public long getRate() {
		return rate;
	}

	public void setRate(long average) {
		this.rate = average;

	}

	@Override
	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	public void setUpDownRate(String upDownRate) {
		this.upDownRate = upDownRate;
	}

	public void setUpDownRate1(String upDownRate1) {
		this.upDownRate1 = upDownRate1;
	}

	public void setUpDownRate2(String upDownRate2) {
		this.upDownRate2 = upDownRate2;
	}

	@Override
	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	@Override
	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public long getCumulativeVolume() {
		return cumulativeVolume;
	}

	public void setCumulativeVolume(long cumulativeVolume) {
		this.cumulativeVolume = cumulativeVolume;
	}

	public long getCumulativeValue() {
		return cumulativeValue;
	}

	public void setCumulativeValue(long cumulativeValue) {
		this.cumulativeValue = cumulativeValue;
	}
}
