/*
 * Applies a server chosen in the site dialog. It stores the entry's ServerEntry as the global
 * trade server, shows its name and token in the site view, and dismisses the dialog.
 */
package cn.ixrira.page.trade;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.gallenia.libs.keyboard.ServerEntry;

import java.lang.reflect.Field;
import java.util.Map;

import cn.ixrira.data.ServerListManager;

class AccountSelectListener implements AdapterView.OnItemClickListener
{
	AccountSelectListener(TradeLoginPage page, AlertDialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	final TradeLoginPage page;
	private final AlertDialog dialog;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		ServerListManager.tradeServer = (ServerEntry) ((Map) page.siteList.get(position)).get(page.siteKey);
		// 显示地址
		page.siteView.setText(ServerListManager.tradeServer.getName() + "(" + ServerListManager.tradeServer.getToken() + ")");
		
		try 
		{
			// Sets the superclass's mShowing flag back to true by reflection so the dismiss()
			// below takes effect, even after DismissDialogOnClickListener cleared it to keep the
			// dialog open.
			Field field = dialog.getClass().getSuperclass() .getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}	
}
