package com.norsatra.base.util;

/**
 * Market codes as the quote server sends them: "5", "6", "17", "18" and "21" are Hong Kong
 * markets, "7" and "8" American ones, "19" a market quoted point by point with no fixed session,
 * and the rest Shanghai and Shenzhen.
 */
public class MarketUtils {
	private static final String[] HK_MARKETS = { "5", "6", "17", "18", "21" };
	private static final String[] US_MARKETS = { "7", "8" };
	private static final String[] SIZE_BASED_MARKETS = { "19" };

	/** Minutes of one trading day on the time chart. */
	private static final int A_SESSION = 240;
	private static final int HK_SESSION = 330;
	private static final int US_SESSION = 390;

	private static boolean isOneOf(String market, String[] markets) {
		for (String m : markets) {
			if (m.equals(market)) {
				return true;
			}
		}
		return false;
	}

	/** The chart's x axis is the number of points, not the minutes of a session. */
	public static boolean isSizeBasedMarket(String market) {
		return isOneOf(market, SIZE_BASED_MARKETS);
	}

	/** Prices carry three decimals (Hong Kong). */
	public static boolean isThreeDecimalMarket(String market) {
		return isOneOf(market, HK_MARKETS);
	}

	/** The server sends the average price itself, in two decimals; the chart keeps it in three. */
	public static boolean isScaledRateMarket(String market) {
		return isOneOf(market, US_MARKETS);
	}

	/** Volume is counted in shares (Hong Kong, America), not in lots of 100. */
	public static boolean isVolumeInShares(String market) {
		return isOneOf(market, HK_MARKETS) || isOneOf(market, US_MARKETS);
	}

	/** The running average is already in the market's price unit (three decimals). */
	public static boolean isExactAveragePrice(String market) {
		return isThreeDecimalMarket(market);
	}

	/** Points of the five-day chart: five sessions of the market. */
	public static int getSessionLength(String market) {
		if (isOneOf(market, HK_MARKETS)) {
			return 5 * HK_SESSION;
		}
		if (isOneOf(market, US_MARKETS)) {
			return 5 * US_SESSION;
		}
		return 5 * A_SESSION;
	}
}
