/*
 * Shows or hides the two password areas for the chosen bank from the flags
 * TransferInBankListRequest stored, then moves the keyboard to the first visible input.
 */
package cn.ixrira.page.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class TransferInBankSelectedListener implements AdapterView.OnItemSelectedListener
{
	final TransferInPage page;
	TransferInBankSelectedListener(TransferInPage page)
				{
		this.page = page;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes bankList because the spinner shows bankNames, which is filled in the
		// same order. The Boolean casts need both flag keys present in every row.
		Map<String, Object> bank = page.bankList.get(position);
		boolean willCheckBankPwd = (Boolean)bank.get("item_check_bankpwd");
		boolean willCheckFundPwd = (Boolean)bank.get("item_check_fundpwd");
		page.fundPwdArea.setVisibility(willCheckFundPwd ? View.VISIBLE : View.GONE);
		page.bankPwdArea.setVisibility(willCheckBankPwd ? View.VISIBLE : View.GONE);
		// The keyboard goes to the first visible input, in the same order resetInput uses.
		if(willCheckBankPwd)
			page.keyboard.attachTo(page.bankPwdEdit, page.primaryKeyboardMode);
		else if(willCheckFundPwd)
			page.keyboard.attachTo(page.fundPwdEdit, page.primaryKeyboardMode);
		else
			page.keyboard.attachTo(page.moneyEdit, page.primaryKeyboardMode);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
