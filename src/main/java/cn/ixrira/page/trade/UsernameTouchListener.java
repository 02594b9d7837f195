/*
 * On each touch, attaches the custom keyboard in its keyboardType layout to the account field and
 * consumes the event, so the field's own touch handling is skipped.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

// 点击账号控件
class UsernameTouchListener implements View.OnTouchListener
{
	UsernameTouchListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		page.keyboardHelper.attachTo(page.accountEdit, page.keyboardType);
		return true;
	}
}
