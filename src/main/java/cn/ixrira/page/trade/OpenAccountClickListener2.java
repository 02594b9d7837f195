/*
 * Forwards the click to the open-account listener registered on TradeManager, if one is set.
 * Lookup uses the application context, while doOpen receives the page context.
 */
package cn.ixrira.page.trade;

import android.view.View;

import cn.ixrira.data.pkg.trade.OnOpenAccountListener;
import cn.ixrira.data.pkg.trade.TradeManager;

class OpenAccountClickListener2 implements View.OnClickListener
{
	OpenAccountClickListener2(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onClick(View view) 
	{
		OnOpenAccountListener openAccount = TradeManager.getInstance(page.getPageContext().getApplicationContext()).getOpenAccountListener();
		if( openAccount != null ) {
			openAccount.doOpen(page.getPageContext());
		}		
	}
}
