/*
 * Callback for the transfer-out request: onSend writes the selected bank's codes, the currency,
 * both passwords, the amount and transfer_type "O" into the request. The other callbacks drive the
 * loading indicator and show the result. Only success shows a dialog, whose dismissal clears the
 * form and reloads the bank list. Failures show an error and leave the input as typed.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;

import java.util.Map;

/**
 * 转账请求的回调类
 */
class TransferProxy extends IPackageProxy {
	/** 页面对象 */
	final TransferOutPage page;
	/** 银行密码 **/
	private final String bankPwd;
	/** 资金密码 **/
	private final String fundPwd;
	/** 转账金额 **/
	private final String amount;
	
	/**
	 * The constructor takes the fund password before the bank password.
	 */
	TransferProxy(TransferOutPage page,String fundPwd,String bankPwd,String amount)
	{
		this.page = page;
		this.fundPwd = fundPwd;
		this.bankPwd = bankPwd;
		this.amount = amount;
	}
	
	@Override
	public void onSend(TradeDataHelper dataHelper) 
	{
		// The selected spinner position must still index the same bankList row that was confirmed.
		int selected = page.bankSpinner.getSelectedItemPosition();
		Map<String, Object> item = page.bankList.get(selected);
		dataHelper.set("bank_code", String.valueOf(item.get("item_bankcode")));
		dataHelper.set("bank_account", String.valueOf(item.get("item_bankaccount")));
		dataHelper.set("fund_pwd", this.fundPwd);
		dataHelper.set("bank_pwd", this.bankPwd);
		dataHelper.set("transfer_type", "O");
		dataHelper.set("currency", String.valueOf(item.get("item_currency")));
		dataHelper.set("transfer_balance", this.amount);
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
		// The response code is checked first, then the result code, and each failure shows its own
		// message.
		if (dataHelper.getResponseCode() == 0) 
		{
			if (dataHelper.getResultCode() == 0) 
			{
				String message = dataHelper.getResultMsg();
				page.showMessageDialog(message, new TransferDismissListener(this));

				if(dataHelper.getRowCount() > 0){
					dataHelper.get(0, "entrust_no", null);//委托号
				}
			}
			else 
			{
				page.showError(dataHelper.getResultMsg());
			}
		} 
		else 
		{
			page.showError(dataHelper.getResponseMsg());
		}
	}

	@Override
	public void onRequestFinish() {
		page.hideLoading();
	}
}
