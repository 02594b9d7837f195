/*
 * Click handler with an empty body, so clicks on its view have no effect.
 */
package cn.ixrira.page.trade;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener
{
	EmptyClickListener2(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onClick(View view) {
	}
}
