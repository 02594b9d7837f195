/*
 * Touching the confirm field attaches the change-password keyboard to it in mode A, and returning
 * true suppresses the field's default touch handling.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

/**
 * 确认密码触摸事件
 */
class ConfirmPwdTouchListener implements View.OnTouchListener {
	/** 页面对象 */
	final ChangePwdActivity page;
	
	ConfirmPwdTouchListener(ChangePwdActivity page)
	{
		this.page = page;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		page.keyboard.attachTo(page.confirmPwdEdit, page.keyboardModeA);
		return true;
	}
}
