/*
 * Handles the bank-list reply for TransferInPage. A nonzero response code or result code shows the
 * matching message and leaves the lists as they were. On success it empties bankList and bankNames
 * and refills both in one loop, so index i in each describes the same bank, then tells the spinner
 * adapter to redraw. Loading is shown on request start and hidden on finish.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;

import java.util.HashMap;
import java.util.Map;

class TransferInBankListRequest extends IPackageProxy
{
	final TransferInPage page;
	TransferInBankListRequest(TransferInPage page)
	{
		this.page = page;
	}

	@Override
	public void onReceive(TradeDataHelper data)
	{
		if(data.getResponseCode() != 0)
		{
			page.showError(data.getResponseMsg());
			return;
		}
		if(data.getResultCode() != 0)
		{
			page.showError(data.getResultMsg());
			return;
		}
		int count = data.getRowCount();
		page.bankList.clear();
		page.bankNames.clear();
		for (int i = 0; i < count; i++)
		{
			Map<String, Object> bank = new HashMap<String, Object>();
			String bankName = data.get(i, "bank_name", "--");
			data.get(i, "currency_name", "--");
			String fundAccount = data.get(i, "fund_account", "");
			bank.put("item_bankname", bankName);
			bank.put("item_bankcode", data.get(i, "bank_code", ""));
			bank.put("item_bankaccount", data.get(i, "bank_account", ""));
			bank.put("item_fundaccount", fundAccount);
			bank.put("item_currency", data.get(i, "currency", ""));
			// A password flag becomes Boolean true only for the exact string 1; a missing column
			// defaults to empty and so yields false.
			String flag = data.get(i, "chk_bkpwd_in", "");
			bank.put("item_check_bankpwd", "1".equals(flag));
			flag = data.get(i, "chk_fundpwd_in", "");
			bank.put("item_check_fundpwd", "1".equals(flag));
			page.bankList.add(bank);
			// Spinner label; for example, bank X with fund account 123 gives X(123).
			String title = bankName + "(" + fundAccount + ")";
			page.bankNames.add(title);
		}
		page.bankAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestFail(String msg)
	{
		page.showError(msg);
	}

	@Override
	public void onRequestFinish()
	{
		page.hideLoading();
	}

	@Override
	public void onRequestStart()
	{
		page.showLoading();
	}

	@Override
	public void onSend(TradeDataHelper data)
	{
	}
}
