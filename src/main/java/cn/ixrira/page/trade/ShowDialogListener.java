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
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
      // Restores Dialog's mShowing to true so this click closes the dialog normally. Reflection
      // errors are only printed.
      Field localField = paramDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
      localField.setAccessible(true);
      localField.set(paramDialogInterface, Boolean.valueOf(true));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
