/*
 * Holds one trade response as a list of rows, each row a map from field name to value, along with
 * response and result codes, paging figures, key-value pairs and groups, and an extend-data
 * string. parseFrom builds the rows from a field-name array and an array of row arrays. The typed
 * get overloads read a cell back with a fallback, and the set overloads write cells, mostly as
 * strings. toHeadArray and toDataArray turn the rows back into a header array and row arrays.
 * setExtendData parses its "key*value|..." string into a JSON object that getExtendUsable reads.
 */
package cn.ixrira.data.pkg.trade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import cn.ixrira.data.PairHolder;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeDataHelper {
	// rows of trade data, each row maps field name to value
	private List<Map<String, Object>> mLstData; // trade data
	private boolean mHasMoreData; // continuable to get data from SERVER
	private int mFuncId;
	private int mResponseCode; // the response code
	private String mResponseMsg; // the response message from the request
	private int mResultCode; // Error code from the trade system
	private String mResultMsg; // Message of error code from the trade system
	private int mStartPosition;
	private int mTotalCount;
	private List<BasicNameValuePair> mLstPairs;
	private List<PairHolder> mLstGroups;

	// general extend data holder
	private String mExtendData;
	private JSONObject mExtendJSONObject;

	private TradeDataHelper() {
		mLstData = new ArrayList<Map<String, Object>>();
		mLstGroups = new ArrayList<PairHolder>();
		mLstPairs = new ArrayList<BasicNameValuePair>();
		mHasMoreData = false;
		mFuncId = 0;
		// Codes start at -1 and messages at null, so a helper whose codes were never set can be
		// told apart from one that received a real code.
		mResponseCode = -1;
		mResponseMsg = null;
		mResultCode = -1;
		mResultMsg = null;
		mStartPosition = 0;
		mExtendData = null;
		mExtendJSONObject = null;
		mTotalCount = 0;
	}

	/**
	 * Each element of datas must itself be an array whose j-th value is stored under the j-th name
	 * in fields, always as a string via getString; for example fields ["code","qty"] and row
	 * ["600000","100"] give {code="600000", qty="100"}.
	 */
	private TradeDataHelper(final JSONArray fields, final JSONArray datas,
			final boolean hasMoreData) {
		this();
		mHasMoreData = hasMoreData;
		mLstData.clear();
		if (datas != null) {
			if (datas.length() > 0) {
				Map<String, Object> mapOfData;
				JSONArray json;
				int nFieldNum = 0;
				final int nRowNum = datas.length();
				for (int i = 0; i < nRowNum; ++i) {
					// The try wraps the whole row, so a row that throws JSONException, such as one
					// longer than fields or not an array, is skipped entirely because its map is
					// added only after the inner loop finishes.
					try {
						mapOfData = new HashMap<String, Object>();
						json = datas.getJSONArray(i);
						nFieldNum = json.length();
						for (int j = 0; j < nFieldNum; ++j) {
							mapOfData.put(fields.getString(j), json.getString(j));
						}
						mLstData.add(mapOfData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static TradeDataHelper create() {
		return new TradeDataHelper();
	}

	public static TradeDataHelper parseFrom(final JSONArray fields,
			final JSONArray datas, final boolean hasMoreData) {
		return new TradeDataHelper(fields, datas, hasMoreData);
	}

	// parses "key*value|key*value|..." into a JSON object
	private JSONObject parseInteractInfo(String sInteractInfo) {
		// Null or empty input yields null, while any other input yields an object that may be
		// empty.
		if (sInteractInfo == null || sInteractInfo.length() == 0)
			return null;

		JSONObject jsonObject = new JSONObject();
		try {
			// Segments are split on '|', and blank ones are skipped.
			String sTemps[] = sInteractInfo.split("\\|");
			String sEquations[];
			String sTemp;
			for (int i = 0; i < sTemps.length; i++) {
				sTemp = sTemps[i];
				if (sTemp == null || sTemp.trim().length() == 0)
					continue;

				// Each segment is split on '*'; a segment with fewer than two parts is dropped,
				// parts after the second are ignored, and a repeated key keeps its later value.
				// For example "usable*100|x" gives {"usable":"100"}.
				sEquations = sTemp.split("\\*");
				try {
					if (sEquations.length >= 2)
						jsonObject.put(sEquations[0], sEquations[1]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}

		return jsonObject;
	}

	public void addKVGroup(final PairHolder pair) {
		if (pair == null)
			return;
		mLstGroups.add(pair);
	}

	public void addKVPair(final BasicNameValuePair pair) {
		if (pair == null)
			return;
		mLstPairs.add(pair);
	}

	/**
	 * The row must be a valid index, or List.get throws. Only a missing key returns the default; a
	 * present value that does not parse as a number makes the numeric overloads throw
	 * NumberFormatException.
	 */
	public double get(final int row, final String field, double defaultValue) {
		Map<String, Object> record = mLstData.get(row);
		if (record.containsKey(field))
			defaultValue = Double.parseDouble(String.valueOf(record.get(field)));
		return defaultValue;
	}

	public float get(final int row, final String field, float defaultValue) {
		Map<String, Object> record = mLstData.get(row);
		if (record.containsKey(field))
			defaultValue = Float.parseFloat(String.valueOf(record.get(field)));
		return defaultValue;
	}

	public int get(final int row, final String field, int defaultValue) {
		Map<String, Object> record = mLstData.get(row);
		if (record.containsKey(field))
			defaultValue = Integer.parseInt(String.valueOf(record.get(field)));
		return defaultValue;
	}

	public Object get(final int row, final String field, Object defaultValue) {
		Map<String, Object> record = mLstData.get(row);
		if (record.containsKey(field)) {
			defaultValue = record.get(field);
		}
		return defaultValue;
	}

	public String get(final int row, final String field, String defaultValue) {
		Map<String, Object> record = mLstData.get(row);
		if (record.containsKey(field)) {
			defaultValue = String.valueOf(record.get(field));
		}
		return defaultValue;
	}

	public List<Map<String, Object>> getData() {
		return mLstData;
	}

	public String getExtendData() {
		return mExtendData;
	}

	public JSONObject getExtendJSONObject() {
		return mExtendJSONObject;
	}

	/**
	 * Rebuilds just the usable entry from the parsed extend data. For example, extend data
	 * "usable*100|fee*5" gives "usable*100". Without a parsed object or a usable key, the raw
	 * extend string comes back unchanged.
	 */
	public String getExtendUsable() {
		if (mExtendJSONObject == null)
			return getExtendData();

		if (mExtendJSONObject.has("usable")) {
			try {
				return "usable*" + mExtendJSONObject.getString("usable");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return getExtendData();
		}

		return getExtendData();
	}

	public int getFuncId() {
		return mFuncId;
	}

	public List<PairHolder> getKVGroups() {
		return mLstGroups;
	}

	public List<BasicNameValuePair> getKVPairs() {
		return mLstPairs;
	}

	/**
	 * Keys come from the first row only, in that HashMap's iteration order, so fields held only by
	 * later rows are not listed; no rows gives an empty list.
	 */
	public List<String> getKeys() {
		List<String> lstKeys = new ArrayList<String>();
		if (mLstData.size() > 0) {
			Map<String, Object> mapData = mLstData.get(0);
			Iterator<Entry<String, Object>> iter = mapData.entrySet()
					.iterator();
			Entry<String, Object> entry;
			while (iter.hasNext()) {
				entry = iter.next();
				lstKeys.add(entry.getKey());
			}
		}
		return lstKeys;
	}

	public int getResponseCode() {
		return mResponseCode;
	}

	public String getResponseMsg() {
		return mResponseMsg;
	}

	public int getResultCode() {
		return mResultCode;
	}

	public String getResultMsg() {
		return mResultMsg;
	}

	public int getRowCount() {
		return mLstData.size();
	}

	public int getStartPosition() {
		return mStartPosition;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	public boolean hasExtendData() {
		// True only for a non-null, non-empty string.
		return mExtendData == null || mExtendData.length() <= 0 ? false : true;
	}

	public boolean hasMoreData() {
		return mHasMoreData;
	}

	/**
	 * An existing row is updated in place; otherwise a new single-field row is inserted at index
	 * row. List.add accepts only 0 to size, so with 2 rows set(2, ...) appends a third row while
	 * set(5, ...) or a negative row throws IndexOutOfBoundsException. Storing
	 * String.valueOf(value), e.g. "1.5", keeps cells in the same string form parseFrom produces.
	 */
	public void set(final int row, final String field, final double value) {
		final int last = getRowCount() - 1;
		if (row >= 0 && row <= last) {
			Map<String, Object> record = mLstData.get(row);
			record.put(field, String.valueOf(value));
		} else {
			Map<String, Object> record = new HashMap<String, Object>();
			record.put(field, String.valueOf(value));
			mLstData.add(row, record);
		}
	}

	public void set(final int row, final String field, final float value) {
		final int last = getRowCount() - 1;
		if (row >= 0 && row <= last) {
			Map<String, Object> record = mLstData.get(row);
			record.put(field, String.valueOf(value));
		} else {
			Map<String, Object> record = new HashMap<String, Object>();
			record.put(field, String.valueOf(value));
			mLstData.add(row, record);
		}
	}

	public void set(final int row, final String field, final int value) {
		final int last = getRowCount() - 1;
		if (row >= 0 && row <= last) {
			Map<String, Object> record = mLstData.get(row);
			record.put(field, String.valueOf(value));
		} else {
			Map<String, Object> record = new HashMap<String, Object>();
			record.put(field, String.valueOf(value));
			mLstData.add(row, record);
		}
	}

	/**
	 * String.valueOf turns a null value into the text "null" rather than storing null.
	 */
	public void set(final int row, final String field, final Object value) {
		final int last = getRowCount() - 1;
		if (row >= 0 && row <= last) {
			Map<String, Object> record = mLstData.get(row);
			record.put(field, String.valueOf(value));
		} else {
			Map<String, Object> record = new HashMap<String, Object>();
			record.put(field, String.valueOf(value));
			mLstData.add(row, record);
		}
	}

	/**
	 * Unlike the other overloads, the string is stored as given, including null.
	 */
	public void set(final int row, final String field, final String value) {
		final int last = getRowCount() - 1;
		if (row >= 0 && row <= last) {
			Map<String, Object> record = mLstData.get(row);
			record.put(field, value);
		} else {
			Map<String, Object> record = new HashMap<String, Object>();
			record.put(field, value);
			mLstData.add(row, record);
		}
	}

	/**
	 * The single-row shortcuts all write to row 0, creating it when there are no rows yet.
	 */
	public void set(final String field, final double value) {
		set(0, field, value);
	}

	public void set(final String field, final float value) {
		set(0, field, value);
	}

	public void set(final String field, final int value) {
		set(0, field, value);
	}

	public void set(final String field, final String value) {
		set(0, field, value);
	}

	/**
	 * The raw string and its parsed form are replaced together, so passing null also clears the
	 * parsed object.
	 */
	public void setExtendData(String sExtendData) {
		mExtendData = sExtendData;
		mExtendJSONObject = parseInteractInfo(mExtendData);
	}

	public void setFuncId(int funcId) {
		mFuncId = funcId;
	}

	public void setResponseCode(int responseCode) {
		mResponseCode = responseCode;
	}

	public void setResponseMsg(String responseMsg) {
		mResponseMsg = responseMsg;
	}

	public void setResultCode(int resultCode) {
		mResultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		mResultMsg = resultMsg;
	}

	public void setStartPosition(int startPos) {
		mStartPosition = startPos;
	}

	public void setTotalCount(int count) {
		mTotalCount = count;
	}

	/**
	 * Each row becomes an array whose columns follow the order of fields, not the map's order;
	 * null or empty fields gives an empty array even when rows exist.
	 */
	public JSONArray toDataArray(final JSONArray fields) {
		final JSONArray datas = new JSONArray();
		if (fields == null || fields.length() <= 0) {
			// do nothing...
		} else {
			Map<String, Object> record;
			JSONArray data;
			final int colNum = fields.length();
			final int rowNum = mLstData.size();
			for (int i = 0; i < rowNum; ++i) {
				record = mLstData.get(i);
				data = new JSONArray();
				for (int j = 0; j < colNum; ++j) {
					try {
						// get the datas with the order of "fields"
						data.put(record.get(fields.getString(j)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				datas.put(data);
			}
		}
		return datas;
	}

	/**
	 * Passing this header to toDataArray lines up columns with the first row's keys, which suits
	 * data whose rows all share those fields.
	 */
	public JSONArray toHeadArray() {
		final List<String> lstKeys = getKeys();
		final JSONArray fields = new JSONArray();
		final int len = lstKeys.size();
		for (int i = 0; i < len; ++i)
			fields.put(lstKeys.get(i));
		return fields;
	}
}
