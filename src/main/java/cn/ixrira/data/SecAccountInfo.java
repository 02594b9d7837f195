/*
 * Holds one securities account record as string fields. fromJson and toJson use the same JSON
 * keys, so a record written by toJson reads back through fromJson. equals compares only the
 * account number and account type. Its parameter type is SecAccountInfo, so collections calling
 * equals(Object) use the inherited identity check instead.
 */
package cn.ixrira.data;

import cn.ixrira.data.pkg.trade.TradeInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SecAccountInfo implements TradeInterface {

	public String mClientId = "";
	public String mAccountName = "";
	public String mMarketCode = "";
	public String mMarketName = "";
	public String mAccount = "";
	public String mAccountType = "";
	public String mFundAccount = "";

	// 主账号标志（1主）
	public String mMainAccountFlag = "";
	public String mSeatNo = "";
	public String mAccountRight = "";

	// 可用状态
	public String mUsable = "";

	public SecAccountInfo() {
	}

	/**
	 * Example: two records with account "A001" and type "0" are equal even if their market or
	 * client id differ. Throws NullPointerException if this record's mAccount or mAccountType was
	 * set to null.
	 */
	public boolean equals(SecAccountInfo info) {
		return mAccount.equals(info.getAccount()) && mAccountType.equals(info.getAccountType());
	}

	/**
	 * Keys are read in order, and getString throws on the first missing key. Fields before that
	 * key are already overwritten, while later fields keep their old values, so a partial JSON
	 * gives a mixed record.
	 */
	public void fromJson(JSONObject json) {

		try {
			mClientId = json.getString("client_id");
			mAccountName = json.getString("sec_account_name");
			mMarketCode = json.getString("market_code");
			mMarketName = json.getString("market_name");
			mAccount = json.getString("sec_account");
			mAccountType = json.getString("sec_account_type");
			mFundAccount = json.getString("fund_account");
			mMainAccountFlag = json.getString("main_account_flag");
			mSeatNo = json.getString("seat_no");
			// The key must be spelled exactly "stockholder_rigth"; toJson writes the same
			// spelling.
			mAccountRight = json.getString("stockholder_rigth");
			mUsable = json.getString("usable");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getAccount() {
		return mAccount;
	}

	public String getAccountName() {
		return mAccountName;
	}

	public String getAccountRight() {
		return mAccountRight;
	}

	public String getAccountType() {
		return mAccountType;
	}

	public String getClientId() {
		return mClientId;
	}

	public String getFundAccount() {
		return mFundAccount;
	}

	public String getMarketCode() {
		return mMarketCode;
	}

	public String getMarketName() {
		return mMarketName;
	}

	public String getSeatNo() {
		return mSeatNo;
	}

	/**
	 * @return 是否为主账户
	 */
	public boolean isMainAccount() {
		return "1".equals(mMainAccountFlag);
	}

	public void setAccount(String account) {
		mAccount = account;
	}

	public void setAccountName(String accountName) {
		mAccountName = accountName;
	}

	public void setAccountRight(String accountRight) {
		mAccountRight = accountRight;
	}

	public void setAccountType(String accountType) {
		mAccountType = accountType;
	}

	public void setClientId(String clientId) {
		mClientId = clientId;
	}

	public void setFundAccount(String fundAccount) {
		mFundAccount = fundAccount;
	}

	public void setMainAccountFlag(String mainAccountFlag) {
		mMainAccountFlag = mainAccountFlag;
	}

	public void setMarketCode(String marketCode) {
		mMarketCode = marketCode;
	}

	public void setMarketName(String marketName) {
		mMarketName = marketName;
	}

	public void setSeatNo(String seatNo) {
		mSeatNo = seatNo;
	}

	public void setUsable(String usable) {
		mUsable = usable;
	}

	/**
	 * Market name, a space, then the account. Example: "SH" and "A001" give "SH A001".
	 */
	public String toFormatString() {

		StringBuilder sb = new StringBuilder();
		sb.append(getMarketName() + " ");
		sb.append(getAccount());

		return sb.toString();
	}

	/**
	 * Writes every field under the keys that fromJson reads. In Android's JSONObject, put with a
	 * null value removes the key, so a field set to null through a setter is left out.
	 */
	public JSONObject toJson() {

		JSONObject json = new JSONObject();

		try {
			json.put("client_id", mClientId);
			json.put("sec_account_name", mAccountName);
			json.put("market_code", mMarketCode);
			json.put("market_name", mMarketName);
			json.put("sec_account", mAccount);
			json.put("sec_account_type", mAccountType);
			json.put("fund_account", mFundAccount);
			json.put("main_account_flag", mMainAccountFlag);
			json.put("seat_no", mSeatNo);
			json.put("stockholder_rigth", mAccountRight);
			json.put("usable", mUsable);

		} catch (JSONException e) {
			e.printStackTrace();

		}

		return json;
	}

}
