package cn.ixrira.page.trade;

import android.view.View;

import cn.ixrira.data.UserSession;

import java.util.List;

class DeleteAccountClickListener
  implements View.OnClickListener
{

  @Override
  public void onClick(View view)
  {
    // Both lists are removed from at the same position, so they must stay index-aligned.
    this.adapter.owner.mLstAccountData.remove(position);
    this.accounts.remove(position);
    this.adapter.owner.mLoginAccountsAdapter.notifyDataSetChanged();
    // When no accounts remain, the popup closes and the dropdown icon is hidden.
    // The session is saved after every delete.
    if (this.adapter.owner.mLstAccountData.size() == 0)
    {
      this.adapter.owner.mLoginAccountsWin.dismiss();
      this.adapter.owner.mIvAccountList.setVisibility(View.GONE);
    }
    UserSession.getInstance().saveAll(this.adapter.owner.getContext());
  }

private final int position;
private final List accounts;
final AccountListAdapter adapter;

DeleteAccountClickListener(final AccountListAdapter adapter, final int position, final List accounts) {
	super();
	this.adapter = adapter;
	this.position = position;
	this.accounts = accounts;
}
}
