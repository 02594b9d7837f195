/*
 * Switch key handler for the transfer-out page's keyboard: it flips the attached field between
 * primary and secondary modes and keeps the same field; shift and enter do nothing.
 */
package cn.ixrira.page.trade;

import com.gallenia.libs.keyboard.KeyboardListener;

/**
 * 键盘切换键盘事件监听
 */
class KeyboardFocusListener implements KeyboardListener {
	/** 页面对象*/
	final TransferOutPage page;
	
	KeyboardFocusListener(TransferOutPage page)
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
		if(page.keyboard.getKeyboardId() == page.primaryKeyboardMode){
			page.keyboard.attachTo(page.keyboard.getEditText(), page.secondaryKeyboardMode);
		}else{
			page.keyboard.attachTo(page.keyboard.getEditText(), page.primaryKeyboardMode);
		}
	}
}
