/*
 * Toggles the attached field between the keyboardType and keyboardMode layouts on the switch key;
 * enter and shift events are ignored.
 */
package cn.ixrira.page.trade;

import android.widget.EditText;

import com.gallenia.libs.keyboard.KeyboardListener;

// 自定义键盘切换的回调，在两种键盘之间来回切换
class KeyboardSwitchCallback implements KeyboardListener
{
	KeyboardSwitchCallback(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onEnter() {
	}

	@Override
	public void onSwitch() 
	{
		// If the current layout is keyboardType, it switches to keyboardMode; any other layout
		// goes back to keyboardType, on the same EditText.
		if( page.keyboardHelper.getKeyboardId() == page.keyboardType )
		{
			page.keyboardHelper.attachTo(page.keyboardHelper.getEditText(), page.keyboardMode);
		}
		else
		{
			page.keyboardHelper.attachTo(page.keyboardHelper.getEditText(), page.keyboardType);
		}
	}

	@Override
	public void onShiftChanged() {
	}
}
