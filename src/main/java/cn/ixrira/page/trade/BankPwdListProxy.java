/*
 * Request callback that loads the bank-balance page's bank list: it shows loading at start and
 * errors on failure. On success it rebuilds the page's bankList and bankNames from the response
 * rows and then notifies the adapter. The two lists are filled in step, so one index matches a row
 * in each and the spinner position. Loading is hidden in onRequestFinish.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取银行列表代理
 */
class BankPwdListProxy extends IPackageProxy {
	/** 页面对象 */
	final BankBalancePage page;
	
	BankPwdListProxy(BankBalancePage page)
	{
		this.page = page;
	}
	
	@Override
	public void onSend(TradeDataHelper dataHelper) {
		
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
		// The response code is checked before the result code, and a nonzero value of either
		// leaves the existing lists untouched.
		if (dataHelper.getResponseCode() != 0) 
		{
			page.showError(dataHelper.getResponseMsg());
			
			return;
		}

		if (dataHelper.getResultCode() != 0) 
		{
			page.showError(dataHelper.getResultMsg());
			return;
		}
		
		// With zero rows both lists are emptied and the adapter is still notified.
		int size = dataHelper.getRowCount();

		// 清空原有数据
		page.bankList.clear();
		page.bankNames.clear();
		// 填充新数据
		for (int i = 0; i < size; i++) 
		{
			Map<String, Object> item = new HashMap<String, Object>();
			
			String bankname = dataHelper.get(i, "bank_name", "--");
			dataHelper.get(i, "currency_name", "--");
			String fundAccount = dataHelper.get(i,"fund_account", "");
			item.put("item_bankname", bankname);
			item.put("item_bankcode",  dataHelper.get(i, "bank_code", ""));
			item.put("item_bankaccount", dataHelper.get(i, "bank_account", ""));
			item.put("item_fundaccount", fundAccount);
			item.put("item_currency", dataHelper.get(i, "currency", ""));
			// The flags are stored as Booleans, true only when the field is exactly "1";
			// BankPwdSelectedListener casts them back to Boolean.
			item.put("item_check_bankpwd", "1".equals(dataHelper.get(i, "chk_bkpwd_qry", "")));//查询银行密码
			item.put("item_check_fundpwd", "1".equals(dataHelper.get(i, "chk_fundpwd_qry", "")));//查询资金密码

			page.bankList.add(item);
			
			// Label example: bank_name "X" with fund_account "123" gives "X(123)".
			page.bankNames.add(bankname + "(" + fundAccount + ")");
		}
		// 重绘列表
		page.bankAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestFinish() {
		page.hideLoading();
	}
	
}
