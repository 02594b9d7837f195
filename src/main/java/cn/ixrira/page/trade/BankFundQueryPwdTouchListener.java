/*
 * Points the page's keyboard at the fund password field in primary mode on each touch event,
 * returning true so the field's own touch handling is skipped.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

class BankFundQueryPwdTouchListener implements View.OnTouchListener
{
	final BankBalancePage page;
	BankFundQueryPwdTouchListener(BankBalancePage page)
	{
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.page.keyboard.attachTo(this.page.edtFundPwd, this.page.primaryKeyboardMode);
		return true;
	}
}
