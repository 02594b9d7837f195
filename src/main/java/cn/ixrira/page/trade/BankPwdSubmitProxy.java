/*
 * Callback for the bank balance query: onSend fills the request with the passwords given at
 * construction and the account fields of the bank selected in the page's spinner. The later
 * callbacks drive the loading indicator and show the outcome. Each branch of onReceive shows a
 * message dialog, and dismissing it resets the page's input.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;

import java.util.Map;

/**
 * 查询银行余额请求的回调类
 */
class BankPwdSubmitProxy extends IPackageProxy {
	/** 页面对象 */
	final BankBalancePage page;
    /** 资金密码 **/
	private final String fundPwd;
    /** 银行密码 **/
	private final String bankPwd;
	
	/**
	 * The third argument is the bank password, so the order is fund first, then bank.
	 */
	BankPwdSubmitProxy(BankBalancePage page,String fundPwd, String bankPwd2)
	{
		this.page = page;
		this.fundPwd = fundPwd;
		this.bankPwd = bankPwd2;
	}
	
	@Override
	public void onSend(TradeDataHelper dataHelper) 
	{
		dataHelper.set("fund_pwd", this.fundPwd);
		dataHelper.set("bank_pwd", this.bankPwd);
		
		// The spinner position indexes bankList, so the list must be loaded and a row selected
		// before sending.
		int selected = page.spBank.getSelectedItemPosition();
		Map<String, Object> item = page.bankList.get(selected);
		dataHelper.set("bank_account", String.valueOf(item.get("item_bankaccount")));
		dataHelper.set("bank_code", String.valueOf(item.get("item_bankcode")));
		dataHelper.set("fund_account", String.valueOf(item.get("item_fundaccount")));
		dataHelper.set("currency", String.valueOf(item.get("item_currency")));
	}
	
	@Override
	public void onRequestStart() {
		page.showLoading();
	}

	@Override
	public void onRequestFail(String error) {
		page.showError(error);
	}
	
	@Override
	public void onReceive(TradeDataHelper dataHelper) 
	{
		// A nonzero response code shows the response message; a nonzero result code shows the
		// result message.
		if (dataHelper.getResponseCode() == 0) {
			if (dataHelper.getResultCode() == 0)
			{
				String message = dataHelper.getResultMsg();
				page.showMessageDialog(message, new SuccessDismissListener(this));

				if(dataHelper.getRowCount() > 0){
					dataHelper.get(0,"bank_balance", "0");//银行余额
				}
			}
			else
			{
				String message = dataHelper.getResultMsg();
				page.showMessageDialog(message, new RetryDismissListener(this));
			}
		}
		else
		{
			String message = dataHelper.getResponseMsg();
			page.showMessageDialog(message, new RefreshDismissListener(this));
		}
	}

	@Override
	public void onRequestFinish() {
		page.hideLoading();
	}
}
