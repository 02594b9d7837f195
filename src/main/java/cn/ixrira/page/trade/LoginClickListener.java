/*
 * Checks the login form in a fixed order: the account must be exactly 10 characters, then the
 * trade password and the communication password must be non-empty. The first failure is shown
 * through page.showError and stops the click. Otherwise it reads the account-type id at the
 * spinner's position and asks the page to connect and then run a LoginCallback.
 */
package cn.ixrira.page.trade;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final TradeLoginPage page;

	LoginClickListener(TradeLoginPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		String accountNo = page.accountEdit.getText().toString();
		if (accountNo.length() == 0) {
			page.showError("请输入交易账号!");
			return;
		} else if (accountNo.length() < 10) {
			page.showError("您所输入的账号不满10位，请重新输入!");
			return;
		} else if (accountNo.length() > 10) {
			page.showError("您所输入的账号超过10位，请重新输入!");
			return;
		}
		String tradePwd = page.tradePwdEdit.getText().toString();
		if (tradePwd.length() == 0) {
			page.showError("请输入交易密码!");
			return;
		}
		String commPwd = page.commPwdEdit.getText().toString();
		if (commPwd.length() == 0) {
			page.showError("请输入通讯密码!");
			return;
		}

		int index = page.accountTypeSpinner.getSelectedItemPosition();
		String accountType = page.accountTypeItems.get(index).get(
				"item_id");
		page.connectThen(accountNo, new LoginCallback(this, accountType, accountNo, commPwd, tradePwd));
	}
}
