package cn.ixrira.page.trade;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	BackClickListener(TradeLoginPage1 page) {
		this.page = page;
	}

	final TradeLoginPage1 page;
	
	@Override
	public void onClick(View v) {
		// Closes the page without setting a result here.
		page.closePage();
	}
}
