/*
 * Holds the shared in-memory state for one kind of customer account store. That state is client
 * identity fields, a list of securities accounts, an ordered list of remembered login accounts, a
 * current-account reference and a relogin flag. Subclasses persist it through save, and the shown
 * subclasses also restore it in load; both read and write these protected fields directly. The
 * login list is kept most-recent-first: putAccountFirst moves an account to index 0, and
 * getFirstAccount reads that slot back. Login entries are matched by LoginAccount.isSameAccount,
 * which compares account string and type rather than object identity.
 */
package cn.ixrira.data;

import android.content.Context;

import cn.ixrira.data.pkg.trade.TradeInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class AccountStore implements TradeInterface {

	/**
	 * Preference keys that subclasses use when persisting the login list and the save-account
	 * choice.
	 */
	public final String loginAccountsKey = "key_login_accounts";
	public final String saveAccountKey = "key_is_saveaccount";
	
	protected String clientName = ""; // 客户姓名
	protected String clientId = ""; // 客户唯一标识
	protected String clientCode = ""; // 客户代码
	protected String branchNo = ""; // 营业部
	protected String customerNo = "";
	// 资金账户
	protected String mainFundAccount = "";

	// 资金帐户币种
	protected String currencyType = "1";
	protected String sessionKey = "";
	protected String idNo = "";
	protected String idType = "";
	protected String idTypeName = "";

	/**
	 * Returned by reference from getSecAccounts, so a caller that changes the returned list
	 * changes this store.
	 */
	protected List<SecAccountInfo> secAccounts = new java.util.ArrayList<SecAccountInfo>(); // 股东帐号列表
	protected List<LoginAccount> loginAccounts = new java.util.ArrayList<LoginAccount>();

	// 是否保存账号
	protected boolean saveAccount = true;
	
	/**
	 * Stays null until setCurrentAccount is called; nothing else in this class assigns it.
	 */
	protected LoginAccount currentAccount = null;
	/**
	 * Changed only through setNeedsRelogin and resetNeedsRelogin; UserSession reads it to report
	 * each store's login state.
	 */
	private boolean needsRelogin = false;

	public abstract void save(Context context);

	public void addSecAccount(SecAccountInfo account) {
		if (account == null)
			return;
		secAccounts.add(account);
	}

	/**
	 * Removes the first entry whose account string and type match the argument. It returns true
	 * only when a match was removed; a null argument or no match returns false.
	 */
	public boolean removeAccount(LoginAccount account) {
		if (account == null)
			return false;
		for (int index = 0; index < loginAccounts.size(); index++) {
			LoginAccount temp = loginAccounts.get(index);
			if (temp.isSameAccount(account)) {
				return loginAccounts.remove(temp);
			}
		}

		return false;
	}

	// 把账号放在最前面.如果已存在，会删除，再插入到最前面.
	public void putAccountFirst(LoginAccount account) {
		if (account == null)
			return;
		for (int index = 0; index < loginAccounts.size(); index++) {
			LoginAccount temp = loginAccounts.get(index);
			if (temp.isSameAccount(account)) {
				loginAccounts.remove(temp);
			}
		}
		loginAccounts.add(0, account);
	}

	public void clearSecAccounts() {
		secAccounts.clear();
	}

	public String getMainFundAccount() {
		return mainFundAccount;
	}

	public List<SecAccountInfo> getSecAccounts() {
		return secAccounts;
	}

	public List<LoginAccount> getLoginAccounts() {
		return loginAccounts;
	}

	public LoginAccount getCurrentAccount() {
		return currentAccount;
	}

	public String getBranchNo() {
		return branchNo;
	}

	public boolean isSaveAccount() {
		return saveAccount;
	}

	/**
	 * Returns null when the list is empty, so callers must check the result before using it.
	 */
	public LoginAccount getFirstAccount() {
		if (loginAccounts.size() > 0) {
			LoginAccount account = loginAccounts.get(0);
			return account;
		}
		return null;
	}

	public void setMainFundAccount(String value) {
		mainFundAccount = value;
	}

	public void setClientCode(String value) {
		clientCode = value;
	}

	public String getClientCode() {
		return clientCode;
	}

	public void setBranchNo(String value) {
		branchNo = value;
	}

	public void setCustomerNo(String value) {
		customerNo = value;
	}

	public void setClientId(String value) {
		clientId = value;
	}
	
	public String getClientId() {
		return clientId;
	}

	public void setClientName(String value) {
		clientName = value;
	}

	public void setSessionKey(String value) {
		sessionKey = value;
	}

	public void setCurrencyType(String value) {
		currencyType = value;
	}

	public void setSaveAccount(boolean value) {
		saveAccount = value;
	}

	public void setIdNo(String value) {
		idNo = value;
	}

	public void setIdType(String value) {
		idType = value;
	}

	public void setIdTypeName(String value) {
		idTypeName = value;
	}

	public void setCurrentAccount(LoginAccount currentAccount) {
		this.currentAccount = currentAccount;
	}

	public void setNeedsRelogin(boolean needsRelogin) {
		this.needsRelogin = needsRelogin;
	}

	public boolean isNeedsRelogin() {
		return needsRelogin;
	}

	public void resetNeedsRelogin() {
		this.needsRelogin = false;
	}

}
