/*
 * Touching the old password field attaches the change-password keyboard to it in mode A, and
 * returning true suppresses the default touch handling.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

/**
 * 原密码触摸事件
 */
class OldPwdTouchListener implements View.OnTouchListener {
	/** 页面对象 */
	final ChangePwdActivity page;
	
	OldPwdTouchListener(ChangePwdActivity page) {
		this.page = page;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		page.keyboard.attachTo(page.oldPwdEdit, page.keyboardModeA);
		return true;
	}
}
