package com.norsatra.base.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices as longs in the market's smallest unit: two decimals, three for Hong Kong, four for
 * point-by-point markets.
 */
public class PriceUtils {

	/** The carry of rounding value / 10 half up: 1 when the dropped digit is 5 or more. */
	public static long roundingCarry(long value) {
		return value % 10L >= 5L ? 1L : 0L;
	}

	/** "12.345" in market "5" gives 12345. Returns -1 when the text is no number. */
	public static long parsePrice(String value, String market) {
		int decimals = 2;
		if (MarketUtils.isThreeDecimalMarket(market)) {
			decimals = 3;
		} else if (MarketUtils.isSizeBasedMarket(market)) {
			decimals = 4;
		}
		try {
			return new BigDecimal(value.trim()).movePointRight(decimals)
					.setScale(0, RoundingMode.HALF_UP).longValue();
		} catch (RuntimeException e) {
			return -1L;
		}
	}
}
