/*
 * Touch handler that attaches the page keyboard to the code field with the mobile keyboard type
 * and consumes the touch.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

class CodeTouchListener implements View.OnTouchListener {
	final TradeRegisterPage owner;

	CodeTouchListener(TradeRegisterPage ownerPage) {
		this.owner = ownerPage;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		owner.keyboardHelper.attachTo(owner.codeEdit, owner.mobileKeyboardType);
		// Returning true consumes the touch, so the field's own touch handling does not run.
		return true;
	}
}
