/*
 * Custom keyboard interceptor that only acts on the delete key.
 */
package cn.ixrira.page.trade;

import android.inputmethodservice.Keyboard;
import android.widget.EditText;

import com.gallenia.libs.keyboard.KeyInterceptor;

class KeyboardDeleteHandler implements KeyInterceptor
{
	KeyboardDeleteHandler(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public boolean intercept(EditText edit, int keyCode) 
	{
		// Delete on either password field wipes the whole field and returns true to consume the
		// key. Delete on the account field clears all inputs but returns false, so the keyboard's
		// normal delete still runs.
		if( keyCode == Keyboard.KEYCODE_DELETE )
		{
			if( edit == page.commPwdEdit || edit == page.tradePwdEdit )
			{
				edit.setText("");
				return true;
			}
			else if( edit == page.accountEdit )
			{
				page.clearInputs();
			}
		}
		return false;
	}
}
