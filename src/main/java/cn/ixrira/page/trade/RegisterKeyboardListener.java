/*
 * Keyboard callback for the registration page. Only the switch key acts: it reattaches the current
 * field with whichever of the page's two keyboard types is not active. Shift and enter do nothing.
 */
package cn.ixrira.page.trade;

import com.gallenia.libs.keyboard.KeyboardListener;

class RegisterKeyboardListener implements KeyboardListener {
	final TradeRegisterPage owner;

	RegisterKeyboardListener(TradeRegisterPage tradeRegisterPage) {
		this.owner = tradeRegisterPage;
	}

	@Override
	public void onShiftChanged() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onSwitch() {
		// Any id other than the mobile type, including the code type, switches back to the mobile
		// type.
		if (owner.keyboardHelper.getKeyboardId() == owner.mobileKeyboardType) {
			owner.keyboardHelper.attachTo(owner.keyboardHelper.getEditText(), owner.codeKeyboardType);
		} else {
			owner.keyboardHelper.attachTo(owner.keyboardHelper.getEditText(), owner.mobileKeyboardType);
		}
	}
}
