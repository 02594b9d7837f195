/*
 * Builds a menu page that lists four transfer functions and opens the matching page when a row is
 * tapped. initViews inflates the layout and wires the back button. It then fills dataList with one
 * single-key map per label and binds it through a SimpleAdapter to the list, whose clicks go to
 * MenuItemClickListener. That listener indexes pages by row position, so pages and itemString work
 * as parallel arrays.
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

public class TradeMenuPage extends TradeBaseFragment
{

    private ListView funcList = null;

    /**
     * Row i of the list opens pages[i]. Keep this array the same length and order as itemString,
     * or a tap reaches the wrong page or runs past the end.
     */
    @SuppressWarnings("rawtypes")
	Class[] pages = new Class[]{ TransferInPage.class, TransferOutPage.class, BankBalancePage.class, TransferFlowPage.class };

    private String[] itemString = { "银行转账证券", "证券转账银行", "银行资金查询", "银证转账流水"};
    private final String itemNameKey = "item_name";
    private ImageView backButton = null;
    private SimpleAdapter listItemAdapter = null;
    // 定义数据集合
    private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	@Override
	protected void initViews()
	{
		this.setContentLayout(getResourceId("layout", "layout_home"));
		
		this.backButton = (ImageView)findView(getResourceId("id", "home_iv_back"));
		this.backButton.setOnClickListener(new MenuHomeBackListener(this));
		TextView title = (TextView)findView(getResourceId("id", "home_tv_title"));
		if(title != null)
		    title.setText("银证转账");
		
		// Cleared first so that running initViews again does not list each entry twice.
		this.dataList.clear();
		Map<String, String> data = null;
		for (int i = 0; i < this.itemString.length; i++) {
			data = new HashMap<String, String>();
			data.put(this.itemNameKey, this.itemString[i]);
			this.dataList.add(data);
		}
		
		this.listItemAdapter = new SimpleAdapter(getPageContext(), this.dataList, //数据来源
				getResourceId("layout", "layout_home_listitem"),//ListItem的XML实现
				new String[] { this.itemNameKey},
		        new int[] {getResourceId("id", "item_tv_name")});
		
		this.funcList = (ListView)findView(getResourceId("id", "home_lv_funclist"));
		this.funcList.setAdapter(this.listItemAdapter);
		this.funcList.setOnItemClickListener(new MenuItemClickListener(this));
	}

	@Override
	protected void initData() 
	{
	}

}
