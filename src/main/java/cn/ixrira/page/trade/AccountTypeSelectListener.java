package cn.ixrira.page.trade;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrira.data.LoginAccount;
import cn.ixrira.data.UserSession;

import java.util.Map;

/**
 * On each account-type change, both passwords are cleared and the account field is refilled. The
 * saved account and its communication password are restored only when the new type matches the
 * saved account in the field, or else the first saved account.
 */
class AccountTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final TradeLoginPage page;

	AccountTypeSelectListener(TradeLoginPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		page.clearInputs();
		Map<String, String> item = page.accountTypeItems
				.get(position);
		String accountType = item.get("item_id");
		LoginAccount account = UserSession.getInstance()
				.getStore(page.loginType2).getFirstAccount();
		// a saved account already in the field (picked from the list) counts before the first one
		for (LoginAccount saved : UserSession.getInstance().getStore(page.loginType2).getLoginAccounts()) {
			if (saved.getLoginAccount().equals(page.accountEdit.getText().toString())) account = saved;
		}
		if (account != null) {
			if (account.getAccountType().equals(accountType)) {
				String loginAccount = account.getLoginAccount();
				page.accountEdit.setText(loginAccount);
				page.commPwdEdit.setText(account.getAuthPwd());
				page.keyboardHelper.attachTo(page.tradePwdEdit, page.keyboardType);
			} else {
				// Type "0" is prefilled with "E" in margin mode and "A" otherwise, and type "2"
				// with "C". The cursor is placed after that one letter.
				if ("0".equals(accountType)) {
					page.accountEdit.setText((page.loginType2 == 2) ? "E"
							: "A");
					page.accountEdit.setSelection(1);
				} else if ("2".equals(accountType)) {
					page.accountEdit.setText("C");
					page.accountEdit.setSelection(1);
				}
				else {
					page.accountEdit.setText("");
				}
				page.keyboardHelper.attachTo(page.accountEdit, page.keyboardType);
			}
		} else {
			if ("0".equals(accountType)) {
				page.accountEdit.setText((page.loginType2 == 2) ? "E" : "A");
				page.accountEdit.setSelection(1);
			} else if ("2".equals(accountType)) {
				page.accountEdit.setText("C");
				page.accountEdit.setSelection(1);
			}
			else {
         	   page.accountEdit.setText("");
			}
			page.keyboardHelper.attachTo(page.accountEdit, page.keyboardType);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
