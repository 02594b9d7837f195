/*
 * Intercepts keys on the bank-balance page's keyboard so that delete on either password field
 * wipes the whole field instead of one character.
 */
package cn.ixrira.page.trade;

import android.inputmethodservice.Keyboard;
import android.widget.EditText;

import com.gallenia.libs.keyboard.KeyInterceptor;

/**
 * 
  * @ClassName: BankPwdKeyListener 
  * @Description: 
  * 键盘按键监听，删除键清空密码输入框
 */
class BankPwdKeyListener implements KeyInterceptor {
	/** 页面对象 */
	final BankBalancePage page;
	
	BankPwdKeyListener(BankBalancePage page){
		this.page = page;
	}

	@Override
	public boolean intercept(EditText editText, int keyCode) {
		if(keyCode == Keyboard.KEYCODE_DELETE && 
				(editText == page.edtBankPwd || editText == page.edtFundPwd))
		{
			editText.setText("");
			// Returning true marks the key as handled; other keys and other fields return false.
			return true;
		}
		return false;
	}
}
