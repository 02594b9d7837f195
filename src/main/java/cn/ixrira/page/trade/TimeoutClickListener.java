/*
 * Click handler that opens the owner's timeout choice dialog through showChooseTimeoutDlg.
 */
package cn.ixrira.page.trade;

import android.view.View;

class TimeoutClickListener
  implements android.view.View.OnClickListener
{
  final RegisterLoginSwitcher owner;

  TimeoutClickListener(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void onClick(View view)
  {
    this.owner.showChooseTimeoutDlg();
  }
}
