/*
 * Click handler that opens the saved-accounts list under the owner's account field by passing
 * mEdtAccount to showLoginAccountsList.
 */
package cn.ixrira.page.trade;

import android.view.View;

class AccountDropdownClickListener
  implements View.OnClickListener
{
  final RegisterLoginSwitcher owner;

  AccountDropdownClickListener(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void onClick(View view)
  {
    this.owner.showLoginAccountsList(this.owner.mEdtAccount);
  }
}
