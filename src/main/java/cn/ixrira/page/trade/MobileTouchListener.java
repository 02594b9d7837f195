/*
 * Touch handler that attaches the registration page's keyboard to the mobile field with the mobile
 * keyboard type, and consumes the touch.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

class MobileTouchListener implements View.OnTouchListener {
	final TradeRegisterPage owner;

	MobileTouchListener(TradeRegisterPage tradeRegisterPage) {
		this.owner = tradeRegisterPage;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		owner.keyboardHelper.attachTo(owner.mobileEdit, owner.mobileKeyboardType);
		return true;
	}
}
