/*
 * Opens the page for the tapped password menu row and passes it the login type and that row's
 * password type as arguments.
 */
package cn.ixrira.page.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gallenia.libs.page.PageNavigator;

/**
 * 菜单点击事件
 */
class MenuItemClickListener2 implements AdapterView.OnItemClickListener {
	/** 页面对象 */
	final PwdMenuActivity page;
	
	MenuItemClickListener2(PwdMenuActivity page)
	{
		this.page = page;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes both pageClasses and pwdTypes, so those arrays must stay aligned with
		// the menu titles.
		Class<?> cls = page.pageClasses[position];
		PageNavigator navigator = new PageNavigator(page, cls);
		Bundle args = new Bundle();
		args.putInt("key_logintype", page.loginType);
		args.putString("key_pwdtype", page.pwdTypes[position]);
		navigator.setArguments(args);
		page.startPage(navigator);
	}
}
