/*
 * Button handler that sets the dialog's superclass mShowing flag back to true by reflection. This
 * undoes DismissDialogOnClickListener, so dismissal works normally again; failures are printed.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class ShowDialogOnClickListener implements DialogInterface.OnClickListener
{
	ShowDialogOnClickListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{	
		try 
		{
			Field field = dialog.getClass().getSuperclass() .getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
