/*
 * On each touch, attaches the custom keyboard in its keyboardType layout to commPwdEdit and
 * consumes the event.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

class PasswordTouchListener implements View.OnTouchListener
{
	PasswordTouchListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		page.keyboardHelper.attachTo(page.commPwdEdit, page.keyboardType);
		return true;
	}
}
