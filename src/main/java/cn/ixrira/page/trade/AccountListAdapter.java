package cn.ixrira.page.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;

/**
 * Adds a delete icon handler to each row. It removes the row from the displayed data and from the
 * accounts list.
 */
class AccountListAdapter extends SimpleAdapter
{
  final RegisterLoginSwitcher owner;
  private final List accounts;

  AccountListAdapter(RegisterLoginSwitcher registerLoginSwitcher, Context paramContext, List paramList, int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt, List paramList2)
  {
    super(paramContext, paramList, paramInt, paramArrayOfString, paramArrayOfInt);
    this.owner = registerLoginSwitcher;
    this.accounts = paramList2;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Every view, new or recycled, gets a fresh delete listener bound to its current position.
    View localView = super.getView(paramInt, paramView, paramViewGroup);
    ((ImageView)localView.findViewById(this.owner.getResourceId("id", "item_iv_del"))).setOnClickListener(new DeleteAccountClickListener(this, paramInt, this.accounts));
    return localView;
  }
}
