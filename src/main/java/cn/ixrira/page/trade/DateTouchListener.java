/*
 * Touch handler on the balance page that attaches its keyboard to the bank password field in the
 * primary mode and consumes the touch.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

class DateTouchListener implements View.OnTouchListener {
	final BankBalancePage owner;

	DateTouchListener(BankBalancePage bankBalancePage) {
		this.owner = bankBalancePage;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		owner.keyboard.attachTo(owner.edtBankPwd, owner.primaryKeyboardMode);
		return true;
	}
}
