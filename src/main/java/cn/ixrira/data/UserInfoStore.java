/*
 * Persists one account's profile fields and its list of saved login accounts to a named
 * preferences store, through a single lazily created instance. save writes each field under a
 * fixed key and turns loginAccounts into a JSON array string. load reads the same keys back,
 * keeping the current field value as the default when a key is absent, and rebuilds loginAccounts
 * from that string. Both methods must use the same store name and keys for a round trip to work.
 */
package cn.ixrira.data;

import android.content.Context;

import com.gallenia.libs.preferences.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户信息
 */
public class UserInfoStore extends AccountStore {
	
	/**
	 * Created on the first getInstance call and shared by every later caller.
	 */
	private static UserInfoStore instance = null;
	
	private UserInfoStore() {
		
	}
	
	public static UserInfoStore getInstance() {
		if (instance == null) {
			instance = new UserInfoStore();
		}
		return instance;
	}
	
	@Override
	public void save(Context context) {
		PrefsHelper ph = new PrefsHelper(context, "db_userinfoformetal");
		
		ph.writeString("client_name", clientName);
		ph.writeString("client_id", clientId);
		ph.writeString("branch_no", branchNo);
		ph.writeString("main_fund_account", mainFundAccount);
		ph.writeString("id_no", idNo);
		ph.writeString("id_type", idType);
		ph.writeString("id_type_name", idTypeName);
		ph.writeBoolean("key_is_saveaccount", saveAccount);
		
		// An empty list is stored as an empty string rather than "[]"; load reads that as no
		// accounts.
		String value = "";
		int size = loginAccounts.size();
		if (size > 0) {
			JSONArray ja = new JSONArray();
			for (int i = 0; i < size; i++) {
				LoginAccount la = loginAccounts.get(i);
				ja.put(la.toJson());
			}
			
			value = ja.toString();
		}
		
		ph.writeString("key_login_accounts", value);
	}
	
	public void load(Context context) {
		PrefsHelper ph = new PrefsHelper(context, "db_userinfoformetal");
		
		clientName = ph.readString("client_name", clientName);
		clientId = ph.readString("client_id", clientId);
		branchNo = ph.readString("branch_no", branchNo);
		mainFundAccount = ph.readString("main_fund_account", mainFundAccount);
		idNo = ph.readString("id_no", idNo);
		idType = ph.readString("id_type", idType);
		idTypeName = ph.readString("id_type_name", idTypeName);
		saveAccount = ph.readBoolean("key_is_saveaccount", saveAccount);
		
		String str = ph.readString("key_login_accounts", null);
		// The list is cleared before parsing, so a reload replaces the accounts rather than
		// appending to them. If the JSON breaks partway, the accounts parsed before the error stay
		// in the list and the rest are lost.
		loginAccounts.clear();
		if (str != null && str.length() > 0) {
			try {
				JSONArray ja = new JSONArray(str);
				int size = ja.length();
				for (int i = 0; i < size; i++) {
					LoginAccount la = new LoginAccount();
					la.fromJson(ja.getJSONObject(i));
					loginAccounts.add(la);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
