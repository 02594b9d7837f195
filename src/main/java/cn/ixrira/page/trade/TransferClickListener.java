/*
 * Validates the transfer-out form in order: a bank exists, visible password fields are filled, and
 * the amount is present, numeric and nonzero. It stops at the first failure with an error message;
 * otherwise it asks for confirmation before the transfer is sent.
 */
package cn.ixrira.page.trade;

import android.view.View;

/**
 * 提交请求点击事件
 */
class TransferClickListener implements View.OnClickListener {
	/** 页面对象 */
	final TransferOutPage page;
	
	TransferClickListener(TransferOutPage page)
	{
		this.page = page;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(page.bankList.size() == 0)
		{
			page.showError("没有可用银行!");
			return;
		}
		
		String bankPwd = "";
		// A password is required only when its area is visible; a hidden area sends an empty
		// string.
		if(page.bankPwdArea.getVisibility() == View.VISIBLE)
		{
			bankPwd = page.bankPwdEdit.getText().toString();
			if(bankPwd.length() == 0)
			{
				page.showError("请输入银行密码!");
				return;
			}
		}
		
		String fundPwd = "";
		if(page.fundPwdArea.getVisibility() == View.VISIBLE)
		{
			fundPwd = page.fundPwdEdit.getText().toString();
			if(fundPwd.length() == 0)
			{
				page.showError("请输入资金密码!");
				return;
			}
		}
		
		// 转账金额
		String amount = page.moneyEdit.getText().toString();
		if (amount.length() == 0)
		{
			page.showError("请输入转账金额!");
			return;
		}
		try
		{
			double money = Double.parseDouble(amount);
			// For example, "0.00" parses to 0 and is rejected, while "abc" throws and reaches the
			// catch block.
			if(money == 0)
			{
				page.showError("转账金额不能为0!");
				return;
			}
		}
		catch(Exception e)
		{
			page.showError("输入金额不正确，请重新输入!");
			return;
		}
		// The amount text as typed, not the parsed number, goes into the message and the request.
		String confirmMsg = "是否确定从资金账户转出" + amount + "元到" + page.bankNames.get(page.bankSpinner.getSelectedItemPosition()) + "?";
		page.showConfirmDialog("转账提示",confirmMsg, new TransferConfirmListener(this,bankPwd, fundPwd, amount));
	}
}
