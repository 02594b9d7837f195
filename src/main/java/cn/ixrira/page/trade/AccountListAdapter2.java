/*
 * Renders each saved account row through SimpleAdapter's normal binding, then wires the row's
 * delete icon to a DeleteAccountClickListener2 for that row's position.
 */
package cn.ixrira.page.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;

class AccountListAdapter2 extends SimpleAdapter
{
	AccountListAdapter2(TradeLoginPage page, Context ctx, List data, int resLayout, String[] names, int[] ids, List items) {
		super(ctx, data, resLayout, names, ids);
		this.page = page;
		this.items = items;
	}

	final TradeLoginPage page;
	/**
	 * Second list handed to each delete listener, which removes the same index from it as from the
	 * page's accountList, so the two lists must stay index-aligned.
	 */
	private final List items;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = super.getView(position, convertView, parent);
		
		ImageView delIv = (ImageView) view.findViewById(page.getResourceId("id", "item_iv_del"));
		// The listener is replaced on every bind, because a recycled row view would otherwise keep
		// the position of its old row.
		delIv.setOnClickListener( new DeleteAccountClickListener2(this, position, items ) );
		
		return view;
	}
}
