/*
 * On the transfer-out page, delete on the bank or fund password field clears the whole field and
 * consumes the key; other keys and other fields, including the amount, return false.
 */
package cn.ixrira.page.trade;

import android.inputmethodservice.Keyboard;
import android.widget.EditText;

import com.gallenia.libs.keyboard.KeyInterceptor;

/**
 * 键盘按键监听，删除键清空密码输入框
 */
class KeyboardKeyListener implements KeyInterceptor {
	/** 页面对象 */
	final TransferOutPage page;
	
	KeyboardKeyListener(TransferOutPage page){
		this.page = page;
	}
	
	@Override
	public boolean intercept(EditText editText, int keyCode) {
		if(keyCode == Keyboard.KEYCODE_DELETE && 
		(editText == page.bankPwdEdit || editText == page.fundPwdEdit))
		{
			editText.setText("");
			return true;
		}
		return false;
	}

}
