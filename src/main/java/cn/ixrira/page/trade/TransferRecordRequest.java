/*
 * Loads one page of transfer records for TransferFlowPage. onSend sets the start position, plus
 * the start and end dates converted by toCompactDate from the two date views. On success, a reply
 * starting at position 0 replaces the records and any other start appends to them. moreFlipper is
 * then re-enabled, and shown only while hasMoreData is true. Bad response or result codes only
 * show a message, and a failed request also disables moreFlipper.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;

import java.util.HashMap;
import java.util.Map;

class TransferRecordRequest extends IPackageProxy
{
	private final int startPosition;
	final TransferFlowPage page;
	
	TransferRecordRequest(TransferFlowPage page, int startPosition)
	{
		this.page = page;
		this.startPosition = startPosition;
	}

	@Override
	public void onReceive(TradeDataHelper data)
	{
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
		int count = data.getRowCount();
		// Uses the start position the reply reports: a first query at 0 clears the old rows, while
		// a follow-up at 20 keeps them and adds the new rows after them.
		if(data.getStartPosition() == 0)
			this.page.records.clear();
		for(int i = 0; i < count; i++)
		{
			// Every field defaults to -- when its column is missing, so each row has all nine item
			// keys.
			Map<String, String> item = new HashMap<String, String>();
			String date = data.get(i, "occur_date", "--");
			String time = data.get(i, "occur_time", "--");
			item.put("item_date", date);
			item.put("item_time", time);
			String note = data.get(i, "note", "--");
			item.put("item_note", note);
			String name = data.get(i, "business_name", "--");
			item.put("item_type", name);
			String amount = data.get(i, "transfer_balance", "--");
			item.put("item_balance", amount);
			String bankName = data.get(i, "bank_name", "--");
			item.put("item_bank_name", bankName);
			String bankCode = data.get(i, "bank_code", "--");
			item.put("item_bank_code", bankCode);
			String serialNo = data.get(i, "serial_no", "--");
			item.put("item_serial_no", serialNo);
			String currencyName = data.get(i, "currency_name", "--");
			item.put("item_currency_name", currencyName);
			this.page.records.add(item);
		}
		this.page.recordAdapter.notifyDataSetChanged();
		this.page.moreFlipper.onEnable();
		this.page.moreFlipper.setVisible(data.hasMoreData());
	}

	@Override
	public void onRequestFail(String msg)
	{
		this.page.showError(msg);
		this.page.moreFlipper.onDisable();
	}

	@Override
	public void onRequestFinish()
	{
		this.page.hideLoading();
		this.page.moreFlipper.onHide();
	}

	@Override
	public void onRequestStart()
	{
		this.page.showLoading();
		this.page.moreFlipper.onShow();
	}

	@Override
	public void onSend(TradeDataHelper data)
	{
		data.setStartPosition(this.startPosition);
		String sdate = this.page.toCompactDate(this.page.startDateView.getText().toString());
		String edate = this.page.toCompactDate(this.page.endDateView.getText().toString());
		data.set("start_date", sdate);
		data.set("end_date", edate);
	}
}
