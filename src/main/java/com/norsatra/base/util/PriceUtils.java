package com.norsatra.base.util;

import android.graphics.Paint;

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
		try {
			return new BigDecimal(value.trim()).movePointRight(getDecimals(market))
					.setScale(0, RoundingMode.HALF_UP).longValue();
		} catch (RuntimeException e) {
			return -1L;
		}
	}

	/** Decimals of the market's prices. */
	public static int getDecimals(String market) {
		if (MarketUtils.isThreeDecimalMarket(market)) {
			return 3;
		}
		return MarketUtils.isSizeBasedMarket(market) ? 4 : 2;
	}

	/** Height of one line of text drawn with the paint, rounded up. */
	public static int getTextHeight(Paint paint) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return (int) Math.ceil(metrics.descent - metrics.ascent);
	}

	public static int getDrawType(int imageType) {
		return ImageTypes.toDrawType(imageType);
	}
}
