/*
 * After a successful balance query, closing the result dialog resets the bank-balance page's
 * input, the same as the failure listeners do.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

/**
 * 请求成功结果显示的回调事件
 */
class SuccessDismissListener implements DialogInterface.OnDismissListener {
	/** 页面对象 */
	final BankPwdSubmitProxy page;
	
	SuccessDismissListener(BankPwdSubmitProxy page) {
		this.page = page;
	}

	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		page.page.resetInput();
	}
}
