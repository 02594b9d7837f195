/*
 * Once the transfer success dialog closes, clears the form first and then reloads the bank list to
 * fetch the latest balances.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

/**
 * 转账请求结果显示的回调事件
 */
class TransferDismissListener implements DialogInterface.OnDismissListener {
	/** 页面对象 */
	final TransferProxy page;
	
	TransferDismissListener(TransferProxy page) 
	{
		this.page = page;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		page.page.resetInput();// 清空输入框
		page.page.reloadBankList();// 重新刷新银行列表,获取最新余额
	}
}
