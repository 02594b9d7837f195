/*
 * Handles the switch key of the bank-balance page's soft keyboard by toggling the currently
 * attached field between the page's primary and secondary modes; shift and enter do nothing.
 */
package cn.ixrira.page.trade;

import com.gallenia.libs.keyboard.KeyboardListener;

/**
 * 
  * @ClassName: BankPwdFocusListener 
  * @Description: 键盘切换键盘事件监听
 */
class BankPwdFocusListener implements KeyboardListener {
	/** 页面对象*/
	final BankBalancePage page;
	BankPwdFocusListener(BankBalancePage page)
	{
		this.page = page;
	}

	@Override
	public void onShiftChanged() {
		
	}

	@Override
	public void onEnter() {
		
	}

	@Override
	public void onSwitch() {
		// Any mode other than primary, including secondary, switches back to primary.
		if(page.keyboard.getKeyboardId() == page.primaryKeyboardMode){
			page.keyboard.attachTo(page.keyboard.getEditText(), page.secondaryKeyboardMode);
		}else{
			page.keyboard.attachTo(page.keyboard.getEditText(), page.primaryKeyboardMode);
		}
	}
}
