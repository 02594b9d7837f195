/*
 * Attaches TransferInPage's keyboard to the bank password field in primary mode on every touch
 * event, returning true so the field's default touch handling is skipped.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

class TransferInBankPwdTouchListener implements View.OnTouchListener
{
	final TransferInPage page;
	TransferInBankPwdTouchListener(TransferInPage page)
	{
		this.page = page;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.page.keyboard.attachTo(this.page.bankPwdEdit, this.page.primaryKeyboardMode);
		return true;
	}
}
