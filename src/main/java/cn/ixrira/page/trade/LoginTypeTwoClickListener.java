/*
 * Switches the page to login type 2 and redraws the login form for that type.
 */
package cn.ixrira.page.trade;

import android.view.View;

class LoginTypeTwoClickListener implements View.OnClickListener
{
	LoginTypeTwoClickListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onClick(View v)
	{
		page.loginType2 = 2;
		page.refreshLoginView();
	}
}
