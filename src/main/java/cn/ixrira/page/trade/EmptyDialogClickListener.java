/*
 * Dialog button handler with an empty body, so the press does nothing beyond the dialog's own
 * default handling.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
	EmptyDialogClickListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
