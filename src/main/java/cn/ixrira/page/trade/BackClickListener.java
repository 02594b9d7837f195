/*
 * Closes the trade login page through its closePage method when the bound view is clicked.
 */
package cn.ixrira.page.trade;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	BackClickListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onClick(View v) {
		page.closePage();
	}
}
