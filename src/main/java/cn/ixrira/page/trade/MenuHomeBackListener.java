package cn.ixrira.page.trade;

import android.view.View;

/**
 * Back button on the menu. It leaves the page through closePage.
 */
class MenuHomeBackListener implements View.OnClickListener
{
	final TradeMenuPage page;
	MenuHomeBackListener(TradeMenuPage page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View v)
	{
		this.page.closePage();
	}
}
