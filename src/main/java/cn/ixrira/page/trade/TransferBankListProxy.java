/*
 * Callback for the transfer-out page's bank list request: it adds no request fields and drives the
 * loading indicator. On success it rebuilds bankList and bankNames in step from the response rows;
 * each row map carries codes, accounts, currency, two password flags and the third-party
 * transferable amount. After notifying the adapter, it shows the transferable amount of the
 * currently selected bank. Response- or result-level failures show an error and keep the old
 * lists.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取可用银行列表代理
 */
class TransferBankListProxy extends IPackageProxy {
	/** 页面对象 */
	final TransferOutPage page;
	
	TransferBankListProxy(TransferOutPage page)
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
	public void onReceive(TradeDataHelper dataHelper) {
		if (dataHelper.getResponseCode() == 0) {
			if (dataHelper.getResultCode() == 0) {
				int size = dataHelper.getRowCount();

				// 清空原有数据
				page.bankList.clear();
				page.bankNames.clear();
				// 填充新数据
				for (int i = 0; i < size; i++) {
					Map<String, Object> item = new HashMap<String, Object>();

					String bankname = dataHelper.get(i, "bank_name", "--");
					dataHelper.get(i, "currency_name", "--");
					String fundAccount = dataHelper.get(i,"fund_account", "");
					item.put("item_bankname", bankname);
					item.put("item_bankcode",  dataHelper.get(i, "bank_code", ""));
					item.put("item_bankaccount", dataHelper.get(i, "bank_account", ""));
					item.put("item_fundaccount", fundAccount);
					item.put("item_currency", dataHelper.get(i, "currency", ""));
					// Flags become Booleans, true only for exactly "1", because
					// BankSelectedListener casts them to Boolean.
					item.put("item_check_bankpwd", "1".equals(dataHelper.get(i, "chk_bkpwd_out", "")));//转出银行密码
					item.put("item_check_fundpwd", "1".equals(dataHelper.get(i, "chk_fundpwd_out", "")));//转出资金密码
					item.put("item_3rd_transable", dataHelper.get(i,"3rd_transable",""));//第三方可转金额

					page.bankList.add(item);
					
					// Label example: bank_name "X" and fund_account "9" give "X(9)", which
					// TransferClickListener puts into its confirmation text.
					page.bankNames.add(bankname + "(" + fundAccount + ")");
				}
				// 重绘列表
				page.bankAdapter.notifyDataSetChanged();
				//设置可用资金
				int selected = page.bankSpinner.getSelectedItemPosition();
				// Both checks guard get(selected): an empty list, or a spinner with no selection
				// and so a negative position, skips the balance update.
				if(page.bankList.size() > 0 && selected >= 0)
				{
					String transable_balance = (String) page.bankList.get(selected).get("item_3rd_transable");
					page.balanceText.setText(transable_balance);
				}
			} else {
				page.showError(dataHelper.getResultMsg());
			}
		} else{
			page.showError(dataHelper.getResponseMsg());
		}
	}

	@Override
	public void onRequestFinish() {
		page.hideLoading();
	}
	
}
