/*
 * Key hook for TransferInPage's keyboard: returning true marks a key as handled, and false lets
 * the controller apply it normally.
 */
package cn.ixrira.page.trade;

import android.widget.EditText;

import com.gallenia.libs.keyboard.KeyInterceptor;

class TransferInKeyboardActionListener implements KeyInterceptor
{
	final TransferInPage page;
	TransferInKeyboardActionListener(TransferInPage page)
	{
		this.page = page;
	}
	@Override
	public boolean intercept(EditText view, int keycode)
	{
		// the delete key clears a password field entirely
		if(keycode == -5 && (view == this.page.bankPwdEdit || view == this.page.fundPwdEdit))
		{
			view.setText("");
			return true;
		}
		return false;
	}
}
