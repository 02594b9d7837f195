/*
 * Attaches TransferInPage's keyboard to the fund password field in primary mode on every touch
 * event, returning true so the field's default touch handling is skipped.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

class TransferInFundPwdTouchListener implements View.OnTouchListener
{
	final TransferInPage page;
	TransferInFundPwdTouchListener(TransferInPage page)
	{
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.page.keyboard.attachTo(this.page.fundPwdEdit, this.page.primaryKeyboardMode);
		return true;
	}
}
