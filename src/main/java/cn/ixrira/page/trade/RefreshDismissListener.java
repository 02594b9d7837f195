/*
 * When the dialog for a failed balance-query response closes, resets the bank-balance page's input
 * through the proxy's page.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

/**
 * 请求结果显示的回调事件
 */
class RefreshDismissListener implements DialogInterface.OnDismissListener {
	/** 页面对象 */
	final BankPwdSubmitProxy page;
	
	RefreshDismissListener(BankPwdSubmitProxy page) {
		this.page = page;
	}

	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		page.page.resetInput();
	}
}
