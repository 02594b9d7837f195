/*
 * Builds the account login request body from values set through the setters. On reply it writes
 * the returned customer data, the chosen login account and the list of securities accounts into
 * the AccountStore picked by getAccountIndex(). parseResponseText reuses the same tradePwd,
 * authType and authPwd that fillRequestJson sent, so one instance serves both halves of one login.
 */
package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.AccountStore;
import cn.ixrira.data.LoginAccount;
import cn.ixrira.data.SecAccountInfo;
import cn.ixrira.data.UserSession;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.packet.Packet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登录
 * 
 */
public class LoginPacket extends TradeBaseProtocol {
	private String accountType = "";
	private String loginAccount = "";
	private String authType = "1";
	private String tradePwd = "";
	private String authPwd = "";
	/**
	 * Sent as a decimal string in session_free_time, e.g. 1800 becomes "1800".
	 */
	private int sessionFreeTime = 1800;
	/**
	 * Changed only through setLoggedIn; parsing the reply does not set it.
	 */
	private boolean loggedIn = false;

	public LoginPacket(Packet packet) {
		super(packet);
	}

	public String getAccountType() {
		return accountType;
	}

	public void setSessionFreeTime(int time) {
		sessionFreeTime = time;
	}

	@Override
	public void fillRequestJson(JSONObject root) {
		try {
			root.put("account_type", accountType);
			root.put("login_account", loginAccount);
			root.put("trade_pwd", tradePwd);
			root.put("auth_type", authType);
			root.put("auty_pwd", authPwd);
			root.put("session_free_time", String.valueOf(sessionFreeTime));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 日志中隐藏密码
		try {
			// The masked copy is rebuilt from root's text, so replacing the password fields here
			// leaves the request body itself untouched.
			JSONObject logged = new JSONObject(root.toString());
			logged.put("trade_pwd", "***");
			logged.put("auty_pwd", "***");
			Tracer.V("ZYL", "请求json:" + logged.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	@Override
	public boolean parseResponseText(String input) {
		Tracer.V("ZYL", "返回数据:" + input);

		// Any failure is caught below, including a missing login_account, msg or head, a
		// non-numeric code, or a data row longer than head. Steps after the failing one are
		// skipped, and the method still returns true.
		try {
			AccountStore session = UserSession.getStoreByType(getAccountIndex());
			// These values come from this packet's own request fields and are stored before the
			// reply is parsed, so they are kept even when the reply is not valid JSON.
			session.setClientCode(tradePwd);
			session.setCurrencyType(authType);
			session.setSessionKey(authPwd);

			JSONObject obj = new JSONObject(input);

			if (obj.has("branch_no")) {
				session.setBranchNo(obj.getString("branch_no"));
			}

			if (obj.has("client_id")) {
				session.setClientId(obj.getString("client_id"));
			}

			if (obj.has("client_name")) {
				session.setClientName(obj.getString("client_name"));
			}

			if (obj.has("id_no")) {
				session.setIdNo(obj.getString("id_no"));
			}

			if (obj.has("id_type")) {
				session.setIdType(obj.getString("id_type"));
			}

			if (obj.has("id_type_name")) {
				session.setIdTypeName(obj.getString("id_type_name"));
			}

			if (obj.has("code")) {
				errorCode = Integer.parseInt(obj.getString("code"));
			}

			String lastShowedAccount = obj.getString("login_account");

			// 设置当前登录的账号
			LoginAccount currAccount = new LoginAccount();
			currAccount.setLoginAccount(lastShowedAccount);
			currAccount.setAccountType(accountType);
			currAccount.setAuthType(authType);
			currAccount.setAuthPwd(authPwd);

			// When the store keeps accounts, the new one goes through putAccountFirst. Otherwise
			// it is removed from the store's saved accounts, yet it still becomes the current
			// account below.
			if (session.isSaveAccount()) {
				session.putAccountFirst(currAccount);
			} else {
				session.removeAccount(currAccount);
			}

			session.setCurrentAccount(currAccount);

			if (obj.has("login_str")) {
				session.setCustomerNo(obj.getString("login_str"));
			}

			if (obj.has("main_fund_account")) {
				session.setMainFundAccount(obj.getString("main_fund_account"));
			}

			responseText = obj.getString("msg");

			// head is read before the old list is cleared, so a reply without head keeps the
			// previous securities accounts.
			JSONArray head = obj.getJSONArray("head");
			session.clearSecAccounts();
			if (obj.has("data")) {
				JSONArray array = obj.getJSONArray("data");

				for (int i = 0; i < array.length(); i++) {
					SecAccountInfo acc = new SecAccountInfo();
					JSONArray jsonArray = array.getJSONArray(i);

					// Each row is positional: element k takes its name from head[k]. For example,
					// head ["client_id","market_code"] with row ["88","1"] gives client id 88 and
					// market code 1. Unknown names are ignored.
					for (int k = 0; k < jsonArray.length(); k++) {
						String value = jsonArray.getString(k);
						String key = head.getString(k);

						if ("client_id".equals(key)) {
							acc.setClientId(value);
						} else if ("sec_account_name".equals(key)) {
							acc.setAccountName(value);
						} else if ("market_code".equals(key)) {
							acc.setMarketCode(value);
						} else if ("market_name".equals(key)) {
							acc.setMarketName(value);
						} else if ("sec_account".equals(key)) {
							acc.setAccount(value);
						} else if ("fund_account".equals(key)) {
							acc.setFundAccount(value);
						} else if ("sec_account_type".equals(key)) {
							acc.setAccountType(value);
						} else if ("main_account_flag".equals(key)) {
							acc.setMainAccountFlag(value);
						} else if ("seat_no".equals(key)) {
							acc.setSeatNo(value);
						} else if ("stockholder_rigth".equals(key)) {
							acc.setAccountRight(value);
						} else if ("usable".equals(key)) {
							acc.setUsable(value);
						}
					}

					session.addSecAccount(acc);
				}
			}

			// Reached only when the whole reply parsed without an exception.
			session.setNeedsRelogin(true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public void setAuthPwd(String authPwd) {
		this.authPwd = authPwd;
	}

	public void setTradePwd(String tradePwd) {
		this.tradePwd = tradePwd;
	}

	public String getAuthType() {
		return authType;
	}

	public String getAuthPwd() {
		return authPwd;
	}

	public String getTradePwd() {
		return tradePwd;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	// 获取会话过期时间
	public int getSessionFreeTime() {
		return sessionFreeTime;
	}
}
