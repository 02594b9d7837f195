/*
 * Touching the transfer amount field attaches the page's soft keyboard to that field in the
 * primary mode, and returning true keeps the field's default touch handling from running.
 */
package cn.ixrira.page.trade;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
  * @ClassName: AmountTouchListener 
  * @Description: 转账金额输入框触摸监听
 */
class AmountTouchListener implements View.OnTouchListener {
	/** 页面对象 */
	final TransferOutPage page;
	
	AmountTouchListener(TransferOutPage page)
	{
		this.page = page;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		page.keyboard.attachTo(page.moneyEdit, page.primaryKeyboardMode);
		return true;
	}
}
