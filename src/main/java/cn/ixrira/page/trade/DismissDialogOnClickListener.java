/*
 * Starts the latency tests on the button press, then keeps the dialog on screen by clearing its
 * superclass's mShowing flag through reflection.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class DismissDialogOnClickListener implements DialogInterface.OnClickListener
{
	DismissDialogOnClickListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		page.startLatencyTests();
		//不会消失对话框
		try 
		{
			Field field = dialog.getClass().getSuperclass() .getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
