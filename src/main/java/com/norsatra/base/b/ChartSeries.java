/*
 * Collects QuotePoint samples for one chart and tracks the price and volume extremes used to scale
 * it. addPoint picks a range rule from the market and imageType, so QuoteParser sets the market,
 * session length and previous close before adding points. maxPrice and minPrice widen the range so
 * the previous close sits at its centre for image types 0, 18, 19, 21, 22 and 23. capability,
 * isOneDayFirst and oneDaySize give the slot count and day boundaries.
 */
package com.norsatra.base.b;

import com.norsatra.base.util.MarketUtils;
import com.norsatra.base.util.PriceUtils;
import java.util.ArrayList;
import java.util.Collections;

public class ChartSeries implements ChartData {
	private ArrayList<QuotePoint> points = null;
	private long highestPrice;
	private long lowestPrice;
	/**
	 * -1 means no previous close was parsed, and maxPrice and minPrice then skip centring.
	 */
	private long preClosePrice = -1L;
	private long maxVolume;
	private int imageType;
	private int sessionLength;
	private String innerCodeValue;
	private String stockMarket;
	private String stockCode;
	private String stockName;
	private String preCloseText;

	@Override
	public DataPoint elementAt(int dataIndex) {
		return pointAt(dataIndex);
	}

	public ChartSeries(int size) {
		imageType = size;
		points = new ArrayList<QuotePoint>();
	}

	/**
	 * The range update runs before the add, so an empty list marks the first point, which seeds
	 * the extremes instead of being compared with zeros.
	 */
	public void addPoint(QuotePoint newPoint) {
		if (MarketUtils.isSizeBasedMarket(stockMarket)) {
			updateRangeLimit(newPoint);
		} else {
			updateStats(newPoint);
		}

		points.add(newPoint);
	}

	public void sortPoints() {
		TimeComparator comparator = new TimeComparator();
		Collections.sort(points, comparator);
	}

	/**
	 * Expects points sorted by time and keeps the first of each run of equal times; the i-- after
	 * a removal re-examines the same index, so three equal times collapse to one.
	 */
	public void removeDuplicates() {
		if (points.size() < 1) {
			return;
		}

		for (int i = 1; i < points.size(); i++) {
			QuotePoint previous = points.get(i - 1);
			QuotePoint current = points.get(i);
			if (current.getTime().equals(previous.getTime())) {
				points.remove(i--);
			}
		}
	}

	/**
	 * Image types not listed here, such as 21, leave the extremes and maxVolume untouched.
	 */
	private void updateStats(DataPoint point) {
		switch (imageType) {
		case 0:
		case 18:
		case 19:
		case 23:
		case 22:
			updateRangeAdjusted(point);
			return;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 9:
		case 11:
			updateRangeBasic(point);
			return;
		}
	}

	/**
	 * Tracks both the close and the rate. Outside three-decimal markets the rate is divided by 10
	 * plus a rounding carry, so 12345 becomes 1234 plus that carry.
	 */
	private void updateRangeAdjusted(DataPoint point) {
		long bidPrice = point.getClose();
		long askPrice;

		askPrice = point.getRate();
		if (!MarketUtils.isThreeDecimalMarket(stockMarket)) {
			askPrice = point.getRate() / 10L
					+ PriceUtils.roundingCarry(point.getRate());
		}

		long volumeValue = point.getVolume();

		if (points.isEmpty()) {

			highestPrice = Math.max(bidPrice, askPrice);
			lowestPrice = bidPrice;

			if (askPrice > 0L) {
				lowestPrice = Math.min(lowestPrice, askPrice);
			}

			maxVolume = volumeValue;
		}

		highestPrice = Math.max(highestPrice, Math.max(bidPrice, askPrice));

		// A lowest of 0 or below means no positive price yet, so the first positive value replaces
		// it rather than losing to min.
		if (bidPrice > 0L) {
			lowestPrice = lowestPrice > 0L ? Math.min(lowestPrice, bidPrice) : bidPrice;
		}

		if (askPrice > 0L) {
			lowestPrice = lowestPrice > 0L ? Math.min(lowestPrice, askPrice) : askPrice;
		}

		maxVolume = Math.max(maxVolume, volumeValue);
	}

	private void updateRangeBasic(DataPoint point) {
		if (points.isEmpty()) {
			highestPrice = point.getHigh();
			lowestPrice = point.getLow();
			maxVolume = point.getVolume();
		}

		highestPrice = Math.max(highestPrice, point.getHigh());
		lowestPrice = Math.min(lowestPrice, point.getLow());
		maxVolume = Math.max(maxVolume, point.getVolume());
	}

	/**
	 * Only market 19 folds the open price in; -1 elsewhere keeps it out of both extremes. This
	 * rule never updates maxVolume.
	 */
	private void updateRangeLimit(DataPoint point) {
		long priceValue = point.getClose();
		long buyPrice = -1L;

		if ("19".equals(stockMarket)) {
			buyPrice = point.getOpen();
		} else {
			buyPrice = -1L;
		}

		if (points.isEmpty()) {
			highestPrice = priceValue;
			lowestPrice = priceValue;
		}

		if (highestPrice < priceValue) {
			highestPrice = priceValue;
		}

		if (highestPrice < buyPrice) {
			highestPrice = buyPrice;
		}

		if (priceValue >= 0L) {
			if (priceValue < lowestPrice) {
				lowestPrice = priceValue;
			}
			if ((buyPrice < lowestPrice) && (buyPrice > 0L))
				lowestPrice = buyPrice;
		}
	}

	/**
	 * Indexes past the end are clamped to the last point; an empty series gives null.
	 */
	public QuotePoint pointAt(int dataIndex) {
		if (points.isEmpty()) {
			return null;
		}

		if (dataIndex >= points.size()) {
			dataIndex = points.size() - 1;
		}

		QuotePoint result = points.get(dataIndex);
		return result;
	}

	@Override
	public int imageType() {
		return imageType;
	}

	@Override
	public long maxPrice() {
		long result = highestPrice;
		// keep the previous close centred in the price range
		if (((imageType == 0) || (imageType == 23) || (imageType == 19)
				|| (imageType == 18) || (imageType == 22) || (imageType == 21))
				&& (preClosePrice != -1L)
				&& (2L * preClosePrice > highestPrice + lowestPrice)) {
			// Example: low 100, high 110 and previous close 108 give 216 > 210, so the top becomes
			// 116 and 108 sits midway between 100 and 116.
			result = 2L * preClosePrice - lowestPrice;
		}
		return result;
	}

	@Override
	public long maxVol() {
		return maxVolume;
	}

	@Override
	public long minPrice() {
		long result = lowestPrice;
		// keep the previous close centred in the price range
		if (((imageType == 0) || (imageType == 23) || (imageType == 19)
				|| (imageType == 18) || (imageType == 22) || (imageType == 21))
				&& (preClosePrice != -1L)
				&& (2L * preClosePrice < highestPrice + lowestPrice)) {
			// Example: low 100, high 110 and previous close 102 give 204 < 210, so the bottom
			// becomes 94 and 102 sits midway between 94 and 110.
			result = 2L * preClosePrice - highestPrice;
		}
		return result;
	}

	@Override
	public int size() {
		return points.size();
	}

	@Override
	public int capability() {
		// For size-based markets other than type 21, capacity is the last point's index and grows
		// with the data.
		if ((MarketUtils.isSizeBasedMarket(stockMarket)) && (imageType != 21)) {
			if (points.size() <= 0) {
				return 0;
			}
			return points.size() - 1;
		}
		if (imageType == 18) {
			return 330;
		}
		if (imageType == 19) {
			return 270;
		}
		if (imageType == 0) {
			return 240;
		}
		if (imageType == 22) {
			return 390;
		}

		return sessionLength;
	}

	public void setSessionLength(String stockMarket) {
		// Type 0 and unlisted types keep 240; only type 23 asks MarketUtils for a market-specific
		// length.
		int lLen = 240;
		if (imageType == 18)
			lLen = 330;
		else if (imageType == 19) {
			lLen = 270;
		} else if (imageType == 0)
			;
		else if (imageType == 22) {
			lLen = 390;
		} else if (imageType == 23)
			lLen = MarketUtils.getSessionLength(stockMarket);
		this.sessionLength = lLen;
	}

	@Override
	public int getPoint() {
		int result = 2;
		if (MarketUtils.isThreeDecimalMarket(stockMarket)) {
			result = 3;
		} else if (MarketUtils.isSizeBasedMarket(stockMarket)) {
			if (imageType == 50) {
				result = 2;
			} else {
				result = 4;
			}
		}
		return result;
	}

	@Override
	public String innerCode() {
		return innerCodeValue;
	}

	@Override
	public String stockMarkt() {
		return stockMarket;
	}

	@Override
	public String vol() {
		return "";
	}

	@Override
	public long lastClosePrice() {
		return preClosePrice;
	}

	@Override
	public boolean isOneDayFirst(int dataIndex, int imageType) {
		// The argument, not the field, decides. Only type 23 has boundaries: the session splits
		// into five days, so a length of 240 makes indices 48, 96, 144 and 192 day starts, never
		// index 0.
		if (imageType == 23) {
			if (dataIndex == 0) {
				return false;
			}
			int lLen = sessionLength;
			int oneDaySize = lLen / 5;
			return dataIndex % oneDaySize == 0;
		}

		return false;
	}

	@Override
	public int oneDaySize() {
		int lLen = sessionLength;
		int oneDaySize = lLen / 5;
		return oneDaySize;
	}

	public void setInnerCode(String data) {
		innerCodeValue = data;
	}

	public void setStockMarket(String data) {
		stockMarket = data;
	}

	public void setStockCode(String data) {
		stockCode = data;
	}

	public void setStockName(String data) {
		stockName = data;
	}

	public void setPreCloseText(String data) {
		preCloseText = data;
		// For type 23 the text is only stored, leaving the price to setPreClosePrice; stockMarket
		// must already be set because parsing uses it.
		if (imageType != 23) {
			preClosePrice = PriceUtils.parsePrice(data, stockMarket);
		}
	}

	public void setPreClosePrice(String data) {
		preClosePrice = PriceUtils.parsePrice(data, stockMarket);
	}
}
