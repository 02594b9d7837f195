/*
 * Handles a pick in the saved-accounts popup: it closes the popup, clears the trade passwords, and
 * copies the chosen entry's name and authPwd into the account and password fields.
 */
package cn.ixrira.page.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class AccountItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RegisterLoginSwitcher owner;

  AccountItemClickListener(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.owner.mLoginAccountsWin.dismiss();
    this.owner.clearTradePwds();
    // position indexes mLstAccountData directly, so that list must stay in the same order as the
    // popup rows; each entry is a Map read by the keys "name" and "authPwd".
    Map account = (Map)this.owner.mLstAccountData.get(position);
    String name = (String)account.get("name");
    String authPwd = (String)account.get("authPwd");
    this.owner.mEdtAccount.setText(name);
    this.owner.mEdtCommPwd.setText(authPwd);
    // The cursor moves to the end only when the account field has focus, e.g. the name "abc" puts
    // it at 3.
    if (this.owner.mEdtAccount.isFocused())
      this.owner.mEdtAccount.setSelection(name.length());
  }
}
