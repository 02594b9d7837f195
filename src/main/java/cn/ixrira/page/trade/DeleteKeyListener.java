/*
 * Makes the custom keyboard's delete key empty a whole field on the change-password page's three
 * password inputs.
 */
package cn.ixrira.page.trade;

import android.inputmethodservice.Keyboard;
import android.widget.EditText;
import com.gallenia.libs.keyboard.KeyInterceptor;

class DeleteKeyListener implements KeyInterceptor{
	final ChangePwdActivity page;

	DeleteKeyListener(ChangePwdActivity page){
		this.page=page;
	}
	
	// The delete key clears a password field completely
	@Override
	public boolean intercept(EditText editText, int primaryCode) {
		if(primaryCode==Keyboard.KEYCODE_DELETE){
			if(editText==page.newPwdEdit||editText==page.oldPwdEdit||editText==page.confirmPwdEdit){
				editText.setText("");
				// Returning true here, and false for any other key or field, tells the keyboard
				// whether this interceptor took the key.
				return true;
			}
		}
		return false;
	}
	
}
