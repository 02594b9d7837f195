/*
 * Password menu page listing three password kinds: tapping a row opens ChangePwdActivity with that
 * row's type code, and the back icon closes the page. The menuTitles, pwdTypes and pageClasses
 * arrays are parallel, with index i of each describing one row, so adding a row means extending
 * all three.
 */
package cn.ixrira.page.trade;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 密码修改菜单
 */

public class PwdMenuActivity extends TradeBaseFragment {

	private ListView menuList = null;
	
	/**
	 * All three entries open the same page; only the type code decides which password it changes.
	 */
	Class<?>[] pageClasses = { ChangePwdActivity.class,ChangePwdActivity.class,ChangePwdActivity.class};
	/** 菜单名称 */
	private String[] menuTitles = new String[] { "交易密码", "资金密码", "通讯密码" };
	
	/** 密码类型 */
	String[] pwdTypes = new String[] { "T", "C", "A" };
	
	private ImageView backButton = null;
	
	private SimpleAdapter adapter = null;
	
	/**
	 * This key ties each row map's title to the item_tv_name view through the adapter's from/to
	 * arrays.
	 */
	private final String itemNameKey = "item_name";
	
	private List<Map<String, String>> menuItems = new ArrayList<Map<String, String>>();

	@Override
	protected void initViews() 
	{
		setContentLayout(getResourceId("layout", "layout_home"));
		
		backButton = (ImageView) findView(getResourceId("id", "home_iv_back"));
		backButton.setOnClickListener(new MenuBackClickListener(this));
		
		TextView title = (TextView) findView(getResourceId("id", "home_tv_title"));
		if(title != null)
		{
			title.setText("修改密码");
		}
		// 初始化栏目列表数据
		menuItems.clear();
		// menuItems is cleared just above so rows do not double if initViews runs again.
		for (int i = 0; i < menuTitles.length; ++i) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(itemNameKey, menuTitles[i]);
			menuItems.add(map);
		}
		// 初始化栏目列表
		adapter = new SimpleAdapter(getPageContext(), menuItems, getResourceId("layout",
				"layout_home_listitem"), new String[] { itemNameKey },
				new int[] { getResourceId("id", "item_tv_name") });

		menuList = (ListView) findView(getResourceId("id", "home_lv_funclist"));
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(new MenuItemClickListener2(this));
	}
	
	/**
	 * This page has no input fields, so keyboard setup is empty.
	 */
	@Override
	protected void initKeyboard(){}
}
