/*
 * Dialog button handler that uses reflection to set the private mShowing field on the dialog's
 * superclass back to true, the opposite of the false value NetTestDialogListener sets, so the
 * dismiss after the click can take effect.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class ShowDialogListener
  implements DialogInterface.OnClickListener
{
  final RegisterLoginSwitcher owner;

  ShowDialogListener(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    try
    {
      Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
      showingField.setAccessible(true);
      showingField.set(dialog, Boolean.valueOf(true));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
