/*
 * Forwards an open-account tap to the listener registered on the TradeManager singleton, passing
 * the page's context; with no listener registered the tap does nothing.
 */
package cn.ixrira.page.trade;

import android.view.View;

import cn.ixrira.data.pkg.trade.OnOpenAccountListener;
import cn.ixrira.data.pkg.trade.TradeManager;

class OpenAccountClickListener implements View.OnClickListener {
	final TradeLoginPage page;

	OpenAccountClickListener(TradeLoginPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		OnOpenAccountListener listener = TradeManager
				.getInstance(page.getPageContext().getApplicationContext())
				.getOpenAccountListener();
		if (listener != null) {
			listener.doOpen(page.getPageContext());
		}
	}
}
