/*
 * SimpleAdapter for transfer records. After the standard key-to-view binding, it colours the type
 * label and sets the amount caption from the record's item_type text. Matching is by substring in
 * a fixed order, so a type containing both markers gets the income colour.
 */
package cn.ixrira.page.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

class TransferFlowAdapter extends SimpleAdapter {
	final TransferFlowPage owner;

	TransferFlowAdapter(TransferFlowPage ownerPage, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.owner = ownerPage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass fills the mapped text views first; this method then overrides only the
		// colour and caption.
		View view = super.getView(position, convertView, parent);

		// Reads the owner's records by position, so this must be the same list the adapter was
		// built on.
		Map<String, String> dataMap = owner.records.get(position);
		String type = dataMap.get("item_type");

		TextView tempView = (TextView) view.findViewById(owner.getResourceId("id", "item_tv_type"));

		TextView tempView2 = (TextView) view.findViewById(owner.getResourceId("id", "item_tv_moneytype"));
		String typeStr = "";
		int bkgColor = 0;
		// Order matters: the first test gives incomeColor, the second outcomeColor, and the third
		// queryColor with the balance caption. Anything else also gets queryColor but with the
		// generic amount caption.
		if (type.contains("入") || type.contains("银行转证券")) {
			bkgColor = owner.incomeColor;
			typeStr = "转账金额";
		} else if (type.contains("出") || type.contains("证券转银行")) {
			bkgColor = owner.outcomeColor;
			typeStr = "转账金额";
		} else if (type.contains("查询")) {
			bkgColor = owner.queryColor;
			typeStr = "银行余额";
		} else {
			bkgColor = owner.queryColor;
			typeStr = "发生金额";
		}

		tempView.setBackgroundColor(bkgColor);

		tempView2.setText(typeStr);
		return view;
	}
}
