/*
 * SimpleAdapter for the saved-accounts rows; on each getView it binds the row's delete icon to a
 * DeleteAccountClickListener that carries that row's position and the accounts list given at
 * construction.
 */
package cn.ixrira.page.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;

class AccountListAdapter extends SimpleAdapter
{
  final RegisterLoginSwitcher owner;
  private final List accounts;

  AccountListAdapter(RegisterLoginSwitcher registerLoginSwitcher, Context context, List data, int resource, String[] from, int[] to, List accounts)
  {
    super(context, data, resource, from, to);
    this.owner = registerLoginSwitcher;
    this.accounts = accounts;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // super builds or recycles the row, and the delete listener is then replaced on every call, so
    // a recycled row gets its current position rather than an old one; the icon id item_iv_del is
    // looked up by name through the owner.
    View view = super.getView(position, convertView, parent);
    ((ImageView)view.findViewById(this.owner.getResourceId("id", "item_iv_del"))).setOnClickListener(new DeleteAccountClickListener(this, position, this.accounts));
    return view;
  }
}
