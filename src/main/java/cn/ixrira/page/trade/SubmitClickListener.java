package cn.ixrira.page.trade;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
	SubmitClickListener(TradeLoginPage1 page) {
		this.page = page;
	}

	final TradeLoginPage1 page;
	
	@Override
	public void onClick(View view) {
		// This click opens trade settings; no login is submitted here.
		page.openTradeSettings();
	}
}
