/*
 * Opens the trade settings through the page when the bound view is clicked.
 */
package cn.ixrira.page.trade;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
	SubmitClickListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onClick(View view) {
		page.openTradeSettings();
	}
}
