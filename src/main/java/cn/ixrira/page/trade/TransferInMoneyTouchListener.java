/*
 * Attaches TransferInPage's keyboard to the amount field in primary mode on every touch event,
 * returning true so the field's default touch handling is skipped.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

class TransferInMoneyTouchListener implements View.OnTouchListener
{
	final TransferInPage page;
	TransferInMoneyTouchListener(TransferInPage page)
	{
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.page.keyboard.attachTo(this.page.moneyEdit, this.page.primaryKeyboardMode);
		return true;
	}
}
