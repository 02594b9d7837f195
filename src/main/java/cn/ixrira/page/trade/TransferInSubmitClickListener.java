/*
 * Validates the transfer-in form and asks for confirmation before any request is sent. Checks run
 * in order and stop at the first failure: a bank is available, each visible password field is
 * filled, and the amount is present, parses as a number and is not zero.
 */
package cn.ixrira.page.trade;

import android.view.View;

class TransferInSubmitClickListener implements View.OnClickListener
{
	final TransferInPage page;
	TransferInSubmitClickListener(TransferInPage page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if(page.bankList.size() == 0)
		{
			page.showError("没有可用银行!");
			return;
		}
		String bkpwd = "";
		// A hidden password area leaves its password as an empty string, which is the value that
		// gets sent.
		if(page.bankPwdArea.getVisibility() == View.VISIBLE)
		{
			bkpwd = page.bankPwdEdit.getText().toString();
			if(bkpwd.length() == 0)
			{
				page.showError("请输入银行密码!");
				return;
			}
		}
		String fpwd ="";
		if(page.fundPwdArea.getVisibility() == View.VISIBLE)
		{
			fpwd = page.fundPwdEdit.getText().toString();
			if(fpwd.length() == 0)
			{
				page.showError("请输入资金密码!");
				return;
			}
		}
		String money = page.moneyEdit.getText().toString();
		if(money.length() == 0)
		{
			page.showError("请输入转账金额!");
			return;
		}
		try
		{
			// For example, 0.00 parses to 0 and is refused, while abc throws and shows the
			// incorrect-amount message.
			double value = Double.parseDouble(money);
			if(value == 0)
			{
				page.showError("转账金额不能为0!");
				return;
			}
		}catch(Exception e)
		{
			page.showError("输入金额不正确，请重新输入!");
			return;
		}
		String msg = "是否确定从" + page.bankNames.get(page.bankSpinner.getSelectedItemPosition()) + "转入" + money + "元到资金账户?";
		page.showConfirmDialog("转账提示", msg, new TransferInConfirmListener(this, bkpwd, fpwd, money));
	}
}
