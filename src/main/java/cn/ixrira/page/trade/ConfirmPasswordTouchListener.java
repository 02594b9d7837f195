/*
 * On each touch, attaches the custom keyboard in its keyboardType layout to the trade password
 * field. Returning true consumes the event, so the field's own touch handling is skipped.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

//点击交易密码控件
class ConfirmPasswordTouchListener implements View.OnTouchListener
{
	ConfirmPasswordTouchListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		page.keyboardHelper.attachTo(page.tradePwdEdit, page.keyboardType);
		return true;
	}
}
