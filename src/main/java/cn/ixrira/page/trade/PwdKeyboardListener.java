/*
 * Reacts to the custom keyboard's events on the change-password page. Enter and shift do nothing,
 * and the switch key reattaches the keyboard to its current field in the other mode.
 */
package cn.ixrira.page.trade;

import android.widget.EditText;
import com.gallenia.libs.keyboard.KeyboardController;
import com.gallenia.libs.keyboard.KeyboardListener;

class PwdKeyboardListener implements KeyboardListener{
	final ChangePwdActivity page;
	
	PwdKeyboardListener(ChangePwdActivity page){
		this.page=page;
	}
	
	@Override
	public void onEnter() {
		
	}

	@Override
	public void onShiftChanged() {
		
	}

	// Toggles the attached edit text between the two keyboard modes
	@Override
	public void onSwitch() {
		KeyboardController controller;
		EditText editText;
		int keyboardId;
		// Any keyboard id other than mode A, including an unexpected one, switches to mode A.
		if(page.keyboard.getKeyboardId()==page.keyboardModeA){
			controller=page.keyboard;
			editText=page.keyboard.getEditText();
			keyboardId=page.keyboardModeB;
		}else{
			controller=page.keyboard;
			editText=page.keyboard.getEditText();
			keyboardId=page.keyboardModeA;
		}
		controller.attachTo(editText,keyboardId);
	}
}
