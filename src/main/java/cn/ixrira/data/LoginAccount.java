/*
 * One remembered login: an account string, an account type, an authentication type and a password
 * field. It is converted to and from JSON for the account stores' persisted lists. Two entries are
 * the same account when both the account string and the type match.
 */
package cn.ixrira.data;

import cn.ixrira.data.pkg.trade.TradeInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAccount implements TradeInterface {

	public String loginAccount = "";
	public String accountType = "";
	public String authType = "";
	public String authPwd = "";

	public String getLoginAccount() {
		return loginAccount;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getAuthType() {
		return authType;
	}

	public String getAuthPwd() {
		return "";
	}

	public void setLoginAccount(String value) {
		loginAccount = value;
	}

	public void setAccountType(String value) {
		accountType = value;
	}

	public void setAuthType(String value) {
		authType = value;
	}

	public void setAuthPwd(String value) {
		authPwd = value;
	}

	/**
	 * login_account and account_type are required. If either is missing, the JSONException is
	 * caught and printed; fields assigned before the error keep their new values and the rest keep
	 * their previous ones. auth_type and the password key are read only when present.
	 */
	public void fromJson(JSONObject json) {
		try {
			loginAccount = json.getString("login_account");
			accountType = json.getString("account_type");
			if (json.has("auth_type")) {
				authType = json.getString("auth_type");
			}
			if (json.has("auty_pwd")) {
				authPwd = json.getString("auty_pwd");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dereferences the argument, so callers must pass a non-null account; the AccountStore methods
	 * check for null before calling.
	 */
	public boolean isSameAccount(LoginAccount account) {
		return (this.loginAccount.equals(account.getLoginAccount()))
				&& (this.accountType.equals(account.getAccountType()));
	}

	/**
	 * Writes the account, the type and the auth type; the password field is not written.
	 */
	public JSONObject toJson() {

		JSONObject json = new JSONObject();
		try {
			json.put("login_account", loginAccount);
			json.put("account_type", accountType);
			json.put("auth_type", authType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
