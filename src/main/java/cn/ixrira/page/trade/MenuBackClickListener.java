/*
 * The password menu's back icon closes the menu page through closePage.
 */
package cn.ixrira.page.trade;

import android.view.View;

/**
 * 菜单返回点击事件
 */
class MenuBackClickListener implements View.OnClickListener {
	/** 页面对象 */
	final PwdMenuActivity page;
	
	MenuBackClickListener(PwdMenuActivity page)
	{
		this.page = page;
	}
	
	@Override
	public void onClick(View v) 
	{
		page.closePage();
	}
}
