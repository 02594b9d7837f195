/*
 * Builds intraday quote JSON by hand and checks the ChartSeries that QuoteParser makes from it.
 * Points go in newest first and come out oldest first. Prices become integers scaled by the
 * decimal count for the market, and each point's rate is the running average price times 1000. The
 * cached parser is also checked for merging later responses for the same code while dropping
 * repeated times.
 */
package com.norsatra.base.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class QuoteParserTest {

	/**
	 * Every numeric field is written as a JSON string.
	 */
	private static JSONObject point(String time, long price, long volume, long value) throws Exception {
		return new JSONObject().put("times", time).put("curp", "" + price).put("curvol", "" + volume)
				.put("curvalue", "" + value);
	}

	/** timedata comes newest first, as the parser walks it from the end. */
	private static String quote(String market, String preclose, JSONObject... newestFirst) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject p : newestFirst) {
			data.put(p);
		}
		return new JSONObject().put("innercode", "600000").put("market", market).put("preclose", preclose)
				.put("timedata", data).toString();
	}

	@Test
	public void intradayQuoteBecomesAChartSeriesCentredOnThePreviousClose() throws Exception {
		// Market 1 with preclose 10.00 gives 2 decimals, so the previous close becomes 1000 and
		// prices are in hundredths.
		ChartSeries series = QuoteParser.parseStockData(0, quote("1", "10.00",
				point("0932", 1020, 100, 1020), point("0931", 990, 300, 2970)), 0, "600000");

		assertEquals(2, series.size());
		assertEquals("0931", series.elementAt(0).getTime());
		assertEquals(240, series.capability());
		assertEquals(2, series.getPoint());
		assertEquals(1000, series.lastClosePrice());
		// running average price x1000: 3990 / 400
		assertEquals(9900, series.elementAt(0).getRate());
		assertEquals(9975, series.elementAt(1).getRate());
		// 990..1020 around 1000 widens to 980..1020
		assertEquals(1020, series.maxPrice());
		assertEquals(980, series.minPrice());
		assertEquals(300, series.maxVol());
	}

	@Test
	public void cachedSeriesMergesResponsesSortedWithoutDuplicateTimes() throws Exception {
		// Three copies of 0931 collapse to one, leaving 0930 and 0931.
		ChartSeries first = QuoteParser.parseStockDataCached(0, quote("1", "10.00", point("0931", 1000, 1, 10),
				point("0931", 1000, 1, 10), point("0931", 1000, 1, 10), point("0930", 1000, 1, 10)), "600001", 0, 1);
		assertEquals(2, first.size());

		// Same code, so this response merges with the cached 0930 and 0931: only 0932 is new, and
		// it sorts last.
		ChartSeries merged = QuoteParser.parseStockDataCached(0,
				quote("1", "10.00", point("0932", 1000, 1, 10), point("0931", 1000, 1, 10)), "600001", 0, 1);
		assertEquals(3, merged.size());
		assertEquals("0932", merged.elementAt(2).getTime());

		// A different code starts its own series.
		ChartSeries other = QuoteParser.parseStockDataCached(0, quote("1", "10.00", point("0933", 1000, 1, 10)),
				"600002", 0, 1);
		assertEquals(1, other.size());
	}

	@Test
	public void decimalsAndRateFollowTheMarket() throws Exception {
		// Decimal count and capacity follow market and chart type: here 3 decimals turn 10.123
		// into 10123.
		ChartSeries hk = QuoteParser.parseStockData(0, quote("5", "10.123", point("0931", 10100, 1, 10)), 18, "1");
		assertEquals(3, hk.getPoint());
		assertEquals(10123, hk.lastClosePrice());
		assertEquals(330, hk.capability());

		// For these market and type pairs the rate stays 0 instead of holding a running average.
		ChartSeries scaled = QuoteParser.parseStockData(0, quote("7", "10.00", point("0931", 1000, 5, 50)), 22, "1");
		assertEquals(0, scaled.elementAt(0).getRate());
		ChartSeries fund = QuoteParser.parseStockData(0, quote("22", "10.00", point("0931", 1000, 5, 50)), 0, "1");
		assertEquals(0, fund.elementAt(0).getRate());

		// Here 4 decimals turn 1.2345 into 12345.
		ChartSeries bySize = QuoteParser.parseStockData(0,
				quote("19", "1.2345", point("2", 12350, 1, 10), point("1", 12340, 1, 10)), 1, "1");
		assertEquals(4, bySize.getPoint());
		assertEquals(12345, bySize.lastClosePrice());
		assertEquals(1, bySize.capability());
	}

	@Test
	public void fiveDayChartRestartsTheAverageEachDay() throws Exception {
		JSONObject[] points = new JSONObject[241];
		for (int i = 0; i < 241; i++) {
			// newest first; the first day trades at 10.00, the second at 20.00
			int n = 240 - i;
			points[i] = point(String.format("%04d", n), n < 240 ? 1000 : 2000, 1, n < 240 ? 10 : 20);
		}
		ChartSeries series = QuoteParser.parseStockData(0, quote("1", "10.00", points), 23, "1");

		// All 241 points fit within a capacity of 1200, five times 240.
		assertEquals(241, series.size());
		assertEquals(1200, series.capability());
		// Point 239 ends the first day at 10 / 1 x 1000 = 10000; point 240 gives 20000 only
		// because the average restarts, since carrying on would give (2400 + 20) / 241 x 1000,
		// about 10041.
		assertEquals(10000, series.elementAt(239).getRate());
		assertEquals(20000, series.elementAt(240).getRate());
	}

	@Test
	public void badJsonGivesNoSeries() {
		// Unparseable input yields null rather than an exception.
		assertNull(QuoteParser.parseStockData(0, "not json", 0, "1"));
	}
}
