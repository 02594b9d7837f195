/*
 * Carries one transfer-in request for TransferInPage. onSend fills the request with the bank at
 * the spinner's current position, plus the passwords and amount captured at submit. onReceive
 * reports a nonzero response or result code as an error. On success it shows the result message in
 * a dialog whose dismissal resets the page's inputs.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;

import java.util.Map;

class TransferInRequest extends IPackageProxy {

	final TransferInPage page;
	private final String bankPwd;
	private final String fundPwd;
	private final String amount;

	TransferInRequest(TransferInPage parent, String bkpwd, String fpwd, String money) {
		this.page = parent;
		this.bankPwd = bkpwd;
		this.fundPwd = fpwd;
		this.amount = money;
	}

	@Override
	public void onReceive(TradeDataHelper data) {
		if(data.getResponseCode() != 0)
		{
			this.page.showError(data.getResponseMsg());
			return;
		}
		if(data.getResultCode() != 0)
		{
			this.page.showError(data.getResultMsg());
			return;
		}
		String msg = data.getResultMsg();
		this.page.showMessageDialog(msg, new TransferInResultDismissListener(this));
		if(data.getRowCount() > 0)
			data.get(0, "entrust_no", null);
	}

	@Override
	public void onRequestFail(String msg) {
		this.page.showError(msg);
	}

	@Override
	public void onRequestFinish() {
		this.page.hideLoading();
	}

	@Override
	public void onRequestStart() {
		this.page.showLoading();
	}

	@Override
	public void onSend(TradeDataHelper data)
	{
		// The position indexes bankList, which lines up with the spinner labels. String.valueOf
		// turns a missing map value into the text null.
		int index = this.page.bankSpinner.getSelectedItemPosition();
		Map<String, Object> bankInfo = this.page.bankList.get(index);
    	data.set("bank_code", String.valueOf(bankInfo.get("item_bankcode")));
    	data.set("bank_account", String.valueOf(bankInfo.get("item_bankaccount")));
    	data.set("fund_pwd", this.fundPwd);
    	data.set("bank_pwd", this.bankPwd);
    	data.set("transfer_type", "I");
    	data.set("currency", String.valueOf(bankInfo.get("item_currency")));
    	data.set("transfer_balance", this.amount);
	}
}
