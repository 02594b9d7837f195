/*
 * Dialog button handler that opens the APN settings through the page. Any exception is printed and
 * swallowed, so the callback never throws.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

class ConfirmClickListener2 implements DialogInterface.OnClickListener
{
	ConfirmClickListener2(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		try
		{
			page.openApnSettings();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
