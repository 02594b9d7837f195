/*
 * Dialog button handler whose onClick is empty, so pressing that button does nothing beyond the
 * dialog's own handling.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

class EmptyClickListener
  implements DialogInterface.OnClickListener
{
  final RegisterLoginSwitcher owner;

  EmptyClickListener(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
