/*
 * On the bank-balance page, picking a bank shows only the password areas its row requires and
 * attaches the keyboard to the bank password field if needed, otherwise to the fund password
 * field.
 */
package cn.ixrira.page.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 
  * @ClassName: BankPwdSelectedListener 
  * @Description: 银行选择事件，显示对应的密码输入框
 */
class BankPwdSelectedListener implements AdapterView.OnItemSelectedListener {
	/** 页面对象 */
	final BankBalancePage page;
	
	BankPwdSelectedListener(BankBalancePage page)
	{
		this.page = page;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> item = page.bankList.get(position);
		// These unboxing casts rely on BankPwdListProxy having stored Boolean values for every
		// row.
		boolean bankPwd = (Boolean) item.get("item_check_bankpwd");
		boolean fundPwd = (Boolean) item.get("item_check_fundpwd");
		
		page.fundPwdArea.setVisibility(fundPwd?View.VISIBLE:View.GONE);
		page.bankPwdArea.setVisibility(bankPwd?View.VISIBLE:View.GONE);
		
		if(bankPwd)
		{
			page.keyboard.attachTo(page.edtBankPwd, page.primaryKeyboardMode);
			return;
		}
		
		// If neither password is required, the keyboard stays on whatever field it was attached
		// to.
		if(fundPwd)
		{
			page.keyboard.attachTo(page.edtFundPwd, page.primaryKeyboardMode);
			return;
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
