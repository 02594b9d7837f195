/*
 * Keeps the login fields captured by LoginClickListener until the connection step finishes.
 * execute then sends the login through the page with auth type "1" and the communication password
 * as the auth password.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.trade.TaskCallback;

class LoginCallback implements TaskCallback {
	final LoginClickListener loginListener;
	private final String accountType;
	private final String account;
	private final String commPwd;
	private final String tradePwd;

	LoginCallback(LoginClickListener loginListener, String accountType, String loginAccount, String commPwd, String tradePwd) {
		this.loginListener = loginListener;
		this.accountType = accountType;
		this.account = loginAccount;
		this.commPwd = commPwd;
		this.tradePwd = tradePwd;
	}

	@Override
	public void execute() {
		loginListener.page.sendLoginRequest(accountType, account, "1",
				commPwd, tradePwd);
	}

}
