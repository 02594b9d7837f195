/*
 * Used for a business failure result of the balance query; dismissing its dialog resets the
 * bank-balance page's input.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

class RetryDismissListener implements DialogInterface.OnDismissListener {
	final BankPwdSubmitProxy page;
	
	RetryDismissListener(BankPwdSubmitProxy page) {
		this.page = page;
	}

	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		page.page.resetInput();
	}
}
