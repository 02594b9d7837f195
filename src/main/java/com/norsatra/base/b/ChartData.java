/*
 * Read-only view of a chart's point series: indexed points, price and volume extremes, the
 * previous close, market and code strings, capacity, and per-day grouping.
 */
package com.norsatra.base.b;

public abstract interface ChartData {
	public abstract DataPoint elementAt(int loc);

	public abstract long maxPrice();

	public abstract long minPrice();

	public abstract int capability();

	public abstract int getPoint();

	public abstract int size();

	public abstract boolean isOneDayFirst(int loc, int groupingMode);

	public abstract int oneDaySize();

	public abstract String vol();

	public abstract long maxVol();

	public abstract String innerCode();

	public abstract String stockMarkt();

	public abstract long lastClosePrice();

	public abstract int imageType();
}
