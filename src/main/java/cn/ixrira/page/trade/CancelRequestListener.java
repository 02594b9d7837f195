/*
 * When the dialog it is attached to is cancelled, tells the TradeManager instance for the page
 * context to cancel its outstanding requests.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

import cn.ixrira.data.pkg.trade.TradeManager;

class CancelRequestListener implements DialogInterface.OnCancelListener
{
	CancelRequestListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onCancel(DialogInterface dialog) {
		TradeManager.getInstance(page.getPageContext()).cancelRequests();
	}
}
