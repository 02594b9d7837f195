/*
 * Persists an AccountStore's client fields and remembered login accounts to the "db_userinfoformt"
 * preference file and restores them, through a single shared instance. save writes each scalar
 * field under a fixed key and the login list as a JSON array string. load reads the same keys
 * back, using the current field values as defaults, then rebuilds the login list from that JSON.
 * Both methods must use the same key names for a round trip to work. clientCode, customerNo,
 * sessionKey and currencyType are not stored.
 */
package cn.ixrira.data;

import android.content.Context;

import com.gallenia.libs.preferences.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormatAccountStore extends AccountStore {

	private static FormatAccountStore instance = null;

	/**
	 * Created on the first call and returned on every later call, so all callers share one store.
	 */
	public static FormatAccountStore getInstance() {
		if (instance == null) {
			instance = new FormatAccountStore();
		}
		return instance;
	}

	private FormatAccountStore() {
	}
	
	@Override
	public void save(Context context) {
		
		PrefsHelper prefsHelper = new PrefsHelper(context,
				"db_userinfoformt");
		prefsHelper
				.writeString("client_name", clientName);
		prefsHelper.writeString("client_id", clientId);
		prefsHelper.writeString("branch_no", branchNo);
		prefsHelper.writeString("main_fund_account", mainFundAccount);
		prefsHelper.writeString("id_no", idNo);
		prefsHelper.writeString("id_type", idType);
		prefsHelper.writeString(
				"id_type_name", idTypeName);
		prefsHelper.writeBoolean(
				saveAccountKey, saveAccount);

		// An empty login list is written as an empty string rather than "[]"; load treats that as
		// no accounts.
		String jsText = "";
		int size = loginAccounts.size();
		if (size > 0) {
			JSONArray jsArray = new JSONArray();
			for (int index = 0; index < size; index++) {
				LoginAccount entry = loginAccounts.get(index);
				JSONObject jsObj = entry.toJson();
				jsArray.put(jsObj);
			}
			jsText = jsArray.toString();
		}

		prefsHelper.writeString(
				loginAccountsKey,
				jsText);
	}

	public void load(Context context) {
		PrefsHelper prefsHelper = new PrefsHelper(context,
				"db_userinfoformt");
		clientName = prefsHelper.readString(
				"client_name", clientName);
		clientId = prefsHelper.readString("client_id",
				clientId);
		branchNo = prefsHelper.readString("branch_no",
				branchNo);
		mainFundAccount = prefsHelper.readString(
				"main_fund_account", mainFundAccount);
		idNo = prefsHelper.readString("id_no", idNo);
		idType = prefsHelper.readString("id_type",
				idType);
		idTypeName = prefsHelper.readString(
				"id_type_name", idTypeName);
		saveAccount = prefsHelper
				.readBoolean(
						saveAccountKey,
						saveAccount);

		// A null default distinguishes a missing key; a missing key and an empty string both leave
		// the list empty after the clear below.
		String jsText = prefsHelper
				.readString(
						loginAccountsKey, null);
		// The list is cleared before parsing so that a reload replaces it instead of appending. If
		// parsing fails partway, the entries added before the error remain.
		loginAccounts.clear();
		if (jsText != null && jsText.length() > 0) {
			try {
				JSONArray jsArray = new JSONArray(jsText);
				int size = jsArray.length();

				for (int index = 0; index < size; index++) {
					JSONObject jsObj = jsArray.getJSONObject(index);
					LoginAccount entry = new LoginAccount();
					entry.fromJson(jsObj);
					loginAccounts.add(entry);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
