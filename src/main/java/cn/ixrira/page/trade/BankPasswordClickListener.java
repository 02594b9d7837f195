/*
 * Checks the password fields of the bank balance page before starting the balance query, showing
 * an error and stopping at the first failed check.
 */
package cn.ixrira.page.trade;

import android.view.View;

class BankPasswordClickListener implements android.view.View.OnClickListener {
	
	final BankBalancePage page;

	BankPasswordClickListener(BankBalancePage page) {
		this.page = page;
	}

	public void onClick(View v) {
		if (page.bankList.size() == 0) {
			page.showError("没有可用银行!");
			return;
		}
		String bankpwd = "";
		String fundpwd = "";

		// Only a visible field is required; a hidden field is passed on as an empty string.
		if (page.bankPwdArea.getVisibility() == View.VISIBLE) {
			bankpwd = page.edtBankPwd.getText().toString();
			if (bankpwd.length() == 0) {
				page.showError("请输入银行密码!");
				return;
			}
		}

		if (page.fundPwdArea.getVisibility() == View.VISIBLE) {
			fundpwd = page.edtFundPwd.getText().toString();
			if (fundpwd.length() == 0) {
				page.showError("请输入资金密码!");
				return;
			}
		}

		page.queryBankBalance(bankpwd, fundpwd);
	}
}
