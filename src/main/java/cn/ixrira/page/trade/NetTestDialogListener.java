package cn.ixrira.page.trade;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class NetTestDialogListener
  implements DialogInterface.OnClickListener
{
  final RegisterLoginSwitcher owner;

  NetTestDialogListener(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.startNetTestThread();
    try
    {
      // With mShowing false, Dialog.dismiss() does nothing, so the dialog stays open while the
      // test runs.
      Field localField = paramDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
      localField.setAccessible(true);
      localField.set(paramDialogInterface, Boolean.valueOf(false));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
