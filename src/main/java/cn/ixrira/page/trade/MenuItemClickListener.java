/*
 * Opens the page class at the clicked row's position in TradeMenuPage.pages, passing the menu's
 * login type in the arguments under key_logintype.
 */
package cn.ixrira.page.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gallenia.libs.page.PageNavigator;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final TradeMenuPage page;

	MenuItemClickListener(TradeMenuPage page)
	{
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Position indexes pages directly, so pages must list its classes in the same order and
		// count as the menu's labels.
		Class clazz = this.page.pages[position];
		PageNavigator navi = new PageNavigator(this.page, clazz);
		Bundle args = new Bundle(); 
		args.putInt("key_logintype", page.loginType); 
		navi.setArguments(args);
		this.page.startPage(navi);
	}
}
