/*
 * Deletes one saved account row. It removes the captured position from both the page's accountList
 * and the adapter's items, refreshes the adapter, and saves the session.
 */
package cn.ixrira.page.trade;

import android.view.View;

import java.util.List;

import cn.ixrira.data.UserSession;

class DeleteAccountClickListener2 implements View.OnClickListener
{
	DeleteAccountClickListener2(AccountListAdapter2 adapter, int currentPosition, List items) {
		this.adapter = adapter;
		this.position = currentPosition;
		this.items = items;
	}

	final AccountListAdapter2 adapter;
	/**
	 * This index was captured when the row was bound, and notifyDataSetChanged makes rows rebind
	 * after each deletion.
	 */
	private final int position;
	private final List items;

	@Override
	public void onClick(View view) 
	{
		adapter.page.accountList.remove(position);
		items.remove(position);
		adapter.page.accountAdapter.notifyDataSetChanged();
		
		// 如果列表为空，则关闭之
		if( adapter.page.accountList.size() == 0 )
		{
			adapter.page.accountPopup.dismiss();
			// 没有账号了，隐藏列表按钮
			adapter.page.accountListButton.setVisibility(View.GONE);
		}
		
		// 存储状态
		UserSession.getInstance().saveAll(adapter.page.getPageContext());
	}

}
