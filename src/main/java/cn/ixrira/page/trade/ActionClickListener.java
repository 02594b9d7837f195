/*
 * Opens the page's server latency test dialog when the bound view is clicked.
 */
package cn.ixrira.page.trade;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
	ActionClickListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onClick(View view) {
		page.showSiteTestDialog();
	}
}
