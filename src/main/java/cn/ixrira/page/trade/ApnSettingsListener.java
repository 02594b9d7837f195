/*
 * Dialog button handler that asks the owner to open the APN settings; an exception from
 * gotoApnSettings is printed and not passed on.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

class ApnSettingsListener
  implements DialogInterface.OnClickListener
{
  final RegisterLoginSwitcher owner;

  ApnSettingsListener(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    try
    {
      this.owner.gotoApnSettings();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
