/*
 * Touching the view this listener is set on attaches the transfer-out keyboard to bankPwdEdit in
 * the primary mode, and returning true suppresses the view's default touch handling.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
  * @ClassName: TradePwdTouchListener 
  * @Description: 银行密码输入框触摸监听
 */
class TradePwdTouchListener implements View.OnTouchListener {
	/** 页面对象 */
	final TransferOutPage page;
	
	TradePwdTouchListener(TransferOutPage page)
	{
		this.page = page;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		page.keyboard.attachTo(page.bankPwdEdit, page.primaryKeyboardMode);
		return true;
	}
}
