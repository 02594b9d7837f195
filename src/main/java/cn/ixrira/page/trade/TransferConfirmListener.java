/*
 * Confirm button of the transfer prompt: it holds the passwords and amount validated by
 * TransferClickListener and, when clicked, passes them to the page's sendTransfer in bank, fund,
 * amount order.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

/**
 * 转账提示确认事件
 */
class TransferConfirmListener implements DialogInterface.OnClickListener {
	/** 页面对象 */
	final TransferClickListener page;
	/** 银行密码 **/
	private final String bankPwd;
	/** 资金密码 **/
	private final String fundPwd;
	/** 转账金额 **/
	private final String amount;
	
	TransferConfirmListener(TransferClickListener page,String bankPwd,String fundPwd,String amount)
	{
		this.page = page;
		this.bankPwd = bankPwd;
		this.fundPwd = fundPwd;
		this.amount = amount;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		page.page.sendTransfer(this.bankPwd, this.fundPwd, this.amount);
	}
}
