/*
 * Opens the saved-account popup, anchored to the account field, when the bound view is clicked.
 */
package cn.ixrira.page.trade;

import android.view.View;

class ClearFieldClickListener implements View.OnClickListener
{
	ClearFieldClickListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onClick(View view) {
		// 显示串号列表
		page.showAccountPopup(page.accountEdit);
	}
}
