/*
 * Turns a JSON quote response into a ChartSeries. Header fields are copied first. Then each
 * timedata entry becomes a QuotePoint whose rate is scaled, cleared or replaced by a running
 * average before it is added. parseStockData builds a new series per call. parseStockDataCached
 * keeps one series in static fields and merges further responses into it while key, type and size
 * match. A header parse failure makes either entry point return null.
 */
package com.norsatra.base.b;

import com.norsatra.base.util.MarketUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuoteParser {
	/**
	 * Static state shared by all calls: the series held by parseStockDataCached and the key, type
	 * and size it was built for.
	 */
	private static int cachedPeriod = -1;
	private static int cachedType = -1;
	public static String cachedKey;
	private static ChartSeries cachedData;

	public static ChartSeries parseStockData(int period, String response,
			int type, String innerCode) {
		ChartSeries parsedData = new ChartSeries(type);
		try {
			JSONObject jsonObj = new JSONObject(response);
			if (!jsonObj.isNull("innercode")) {
				parsedData.setInnerCode(jsonObj.getString("innercode"));
			}
			if (!jsonObj.isNull("stockcode")) {
				parsedData.setStockCode(jsonObj.getString("stockcode"));
			}
			if (!jsonObj.isNull("market")) {
				parsedData.setStockMarket(jsonObj.getString("market"));
			}
			if (!jsonObj.isNull("stockname")) {
				parsedData.setStockName(jsonObj.getString("stockname"));
			}
			// These come after market because price parsing uses it; preclose5, when present,
			// overwrites the value from preclose.
			if (!jsonObj.isNull("preclose")) {
				parsedData.setPreCloseText(jsonObj.getString("preclose"));
			}
			if (!jsonObj.isNull("preclose5")) {
				parsedData.setPreClosePrice(jsonObj.getString("preclose5"));
			}

			// Fund fields override the stock code and name read above.
			if (!jsonObj.isNull("fundcode")) {
				parsedData.setStockCode(jsonObj.getString("fundcode"));
			}
			if (!jsonObj.isNull("fundname")) {
				parsedData.setStockName(jsonObj.getString("fundname"));
			}
			if (!jsonObj.isNull("market")) {
				parsedData.setSessionLength(jsonObj.getString("market"));
			}

			// Points are parsed last so the market and session length are in place for the rate
			// and range rules.
			if (!jsonObj.isNull("timedata")) {
				JSONArray timeDataArray = jsonObj.getJSONArray("timedata");
				parseTimeData(period, timeDataArray, parsedData);
			}
		} catch (Exception parseException) {
			parseException.printStackTrace();
			return null;
		}

		return parsedData;
	}

	public static ChartSeries parseStockDataCached(int period, String response,
			String innerCode, int contentType, int size) {
		// innerCode must not be null, as it is dereferenced outside the try. A change of key, type
		// or size discards the old series; otherwise new points are appended to it.
		if ((!innerCode.equals(cachedKey)) || (cachedType != contentType)
				|| (cachedPeriod != size)) {
			cachedData = null;
			cachedData = new ChartSeries(contentType);
			cachedKey = innerCode;
			cachedType = contentType;
			cachedPeriod = size;
		}

		try {
			JSONObject jsonObj = new JSONObject(response);
			if (!jsonObj.isNull("innercode")) {
				cachedData.setInnerCode(jsonObj.getString("innercode"));
			}
			if (!jsonObj.isNull("stockcode")) {
				cachedData.setStockCode(jsonObj.getString("stockcode"));
			}
			if (!jsonObj.isNull("stockname")) {
				cachedData.setStockName(jsonObj.getString("stockname"));
			}
			// No previous close is read here, so a fresh cached series keeps lastClosePrice at -1.
			if (!jsonObj.isNull("market")) {
				cachedData.setStockMarket(jsonObj.getString("market"));
			}
			if (!jsonObj.isNull("market")) {
				cachedData.setSessionLength(jsonObj.getString("market"));
			}

			if (!jsonObj.isNull("timedata")) {
				JSONArray timeDataArray = jsonObj.getJSONArray("timedata");
				parseTimeData(period, timeDataArray, cachedData);
				// Merged points arrive out of order, so sorting must precede the duplicate
				// removal.
				cachedData.sortPoints();
				cachedData.removeDuplicates();
			}

		} catch (Exception parseException) {
			parseException.printStackTrace();
			return null;
		}

		return cachedData;
	}

	private static void parseTimeData(int period, JSONArray timeDataArray,
			ChartSeries parsedData) {
		if (timeDataArray == null) {
			return;
		}
		try {
			// Runs from the last array element to the first, and computeCumulative reads the point
			// added just before. An exception ends the loop but keeps points already added.
			for (int i = timeDataArray.length() - 1; i >= 0; i--) {
				JSONObject timeDetail = timeDataArray.getJSONObject(i);
				QuotePoint point = parseTimePoint(period, timeDetail);
				if (point != null) {
					if (MarketUtils.isScaledRateMarket(parsedData.stockMarkt()))
						point.setRate(10L * point.getRate());
					else if ("22".equals(parsedData.stockMarkt()))
						point.setRate(0L);
					else
						computeCumulative(parsedData.size(), parsedData, point);

					parsedData.addPoint(point);
				}
			}
		} catch (Exception parseException) {
			parseException.printStackTrace();
		}
	}

	/**
	 * dataIndex is the size before the add, the new point's index. Example: previous totals of
	 * 1000 volume and 12000 value plus a point of 200 and 2600 give 1200 and 14600, and a rate of
	 * 1000*14600/1200 = 12166. The rate stays -1 if either total is not positive.
	 */
	private static void computeCumulative(int dataIndex, ChartSeries target,
			QuotePoint point) {
		// A day boundary restarts the totals at this point.
		if (target.isOneDayFirst(dataIndex, target.imageType())) {
			dataIndex = 0;
		}

		long cumulativeVolume = -1L;
		long cumulativeValue = -1L;
		long average = -1L;
		if (dataIndex == 0) {
			cumulativeVolume = point.getVolume();
			cumulativeValue = point.getValue();
		} else {
			dataIndex--;
			QuotePoint previous = target.pointAt(dataIndex);
			if (previous != null) {
				cumulativeVolume = point.getVolume()
						+ previous.getCumulativeVolume();
				cumulativeValue = point.getValue()
						+ previous.getCumulativeValue();
			}
		}

		// average price so far, scaled by 1000
		if ((cumulativeValue > 0L) && (cumulativeVolume > 0L)) {
			average = 1000L * cumulativeValue / cumulativeVolume;
		}

		point.setCumulativeVolume(cumulativeVolume);
		point.setCumulativeValue(cumulativeValue);
		point.setRate(average);
	}

	private static QuotePoint parseTimePoint(int period, JSONObject timeDetail) {
		// Later keys overwrite earlier ones: date over times, value and then nowv over curp,
		// risingrate over updownrate. A non-numeric value stops parsing at that key, and the
		// partly filled point is still returned.
		QuotePoint point = new QuotePoint();
		if (timeDetail == null) {
			return null;
		}
		try {
			if (!timeDetail.isNull("times")) {
				point.setTime(timeDetail.getString("times"));
			}
			if (!timeDetail.isNull("date")) {
				point.setTime(timeDetail.getString("date"));
			}
			if (!timeDetail.isNull("curp")) {
				point.setClose(Long.parseLong(timeDetail.getString("curp")));
			}
			if (!timeDetail.isNull("value")) {
				point.setClose(Long.parseLong(timeDetail.getString("value")));
			}
			if (!timeDetail.isNull("curvol")) {
				point.setVolume(Long.parseLong(timeDetail.getString("curvol")));
			}
			if (!timeDetail.isNull("highp")) {
				point.setHigh(Long.parseLong(timeDetail.getString("highp")));
			}
			if (!timeDetail.isNull("openp")) {
				point.setOpen(Long.parseLong(timeDetail.getString("openp")));
			}
			if (!timeDetail.isNull("lowp")) {
				point.setLow(Long.parseLong(timeDetail.getString("lowp")));
			}

			if (!timeDetail.isNull("nowv")) {
				point.setClose(Long.parseLong(timeDetail.getString("nowv")));
			}
			if (!timeDetail.isNull("preclose")) {
				point.setPreClose(Long.parseLong(timeDetail
						.getString("preclose")));
			}

			if (!timeDetail.isNull("signType")) {
				point.setSignType(timeDetail.getString("signType"));
			}
			if (!timeDetail.isNull("curvalue")) {
				point.setValue(Long.parseLong(timeDetail.getString("curvalue")));
			}
			if (!timeDetail.isNull("updownrate")) {
				point.setUpDownRate(timeDetail.getString("updownrate"));
			}
			if (!timeDetail.isNull("updownrate1")) {
				point.setUpDownRate1(timeDetail.getString("updownrate1"));
			}
			if (!timeDetail.isNull("updownrate2")) {
				point.setUpDownRate2(timeDetail.getString("updownrate2"));
			}
			if (!timeDetail.isNull("risingrate")) {
				point.setUpDownRate(timeDetail.getString("risingrate"));
			}
		} catch (Exception detailException) {
			detailException.printStackTrace();
		}

		return point;
	}
}
