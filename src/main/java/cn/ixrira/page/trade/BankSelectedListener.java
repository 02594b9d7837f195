/*
 * On the transfer-out page, choosing a bank shows the password areas that bank's row requires and
 * shows its third-party transferable balance. It then moves the keyboard to the first needed
 * field: bank password, then fund password, otherwise the amount.
 */
package cn.ixrira.page.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 银行选择事件，显示对应的密码输入框
 */
class BankSelectedListener implements AdapterView.OnItemSelectedListener {
	/** 页面对象 */
	final TransferOutPage page;
	
	BankSelectedListener(TransferOutPage page)
	{
		this.page = page;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// position indexes bankList, which was filled in the same order as the spinner's labels.
		Map<String, Object> item = page.bankList.get(position);
		// The casts assume TransferBankListProxy stored Booleans for both flags of every row.
		boolean bankPwd = (Boolean) item.get("item_check_bankpwd");
		boolean fundPwd = (Boolean) item.get("item_check_fundpwd");
		
		page.fundPwdArea.setVisibility(fundPwd?View.VISIBLE:View.GONE);
		page.bankPwdArea.setVisibility(bankPwd?View.VISIBLE:View.GONE);
		//显示三方可用余额
		String balance = (String) item.get("item_3rd_transable");
		// The text is the raw string from the row, which is empty when the response lacked the
		// field.
		page.balanceText.setText(balance);
		
		if(bankPwd)
		{
			page.keyboard.attachTo(page.bankPwdEdit, page.primaryKeyboardMode);
			return;
		}
		
		if(fundPwd)
		{
			page.keyboard.attachTo(page.fundPwdEdit, page.primaryKeyboardMode);
			return;
		}
		
		page.keyboard.attachTo(page.moneyEdit, page.primaryKeyboardMode);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
		
	}
}
