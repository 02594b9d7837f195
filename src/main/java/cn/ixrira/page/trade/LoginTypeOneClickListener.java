/*
 * Switches the page to login type 1 and redraws the login form for that type.
 */
package cn.ixrira.page.trade;

import android.view.View;

class LoginTypeOneClickListener implements View.OnClickListener
{
	LoginTypeOneClickListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onClick(View v)
	{
		page.loginType2 = 1;
		page.refreshLoginView();
	}
}
