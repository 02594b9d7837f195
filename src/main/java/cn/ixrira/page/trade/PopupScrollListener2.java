/*
 * Wraps a popup window's scroll-change listener so it runs only while the popup still has an
 * anchor view, which is read through a reflected field.
 */
package cn.ixrira.page.trade;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

class PopupScrollListener2 implements ViewTreeObserver.OnScrollChangedListener
{
	PopupScrollListener2(TradeLoginPage page, Field field, PopupWindow popupWindow, ViewTreeObserver.OnScrollChangedListener onScrollChangedListener) {
		this.page = page;
		this.field = field;
		this.popupWindow = popupWindow;
		this.listener = onScrollChangedListener;
	}

	final TradeLoginPage page;
	/**
	 * PopupWindow field holding the anchor view; any failure in reading it is caught and printed
	 * below.
	 */
	private final Field field;
	private final PopupWindow popupWindow;
	private final ViewTreeObserver.OnScrollChangedListener listener;
	
	@Override
	public void onScrollChanged()
	{
		try
		{
			View anchor = (View) field.get(popupWindow);
			// A null anchor means the popup is not anchored, so the wrapped listener is skipped.
			if( anchor == null )	return;
			listener.onScrollChanged();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
