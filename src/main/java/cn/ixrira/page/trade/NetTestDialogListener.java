/*
 * Dialog button handler that starts the owner's net test thread and then uses reflection to set
 * the private mShowing field, declared on the dialog's superclass, to false.
 */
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
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.startNetTestThread();
    try
    {
      // With mShowing false, Android's dialog dismiss after the button click does nothing, so the
      // dialog stays open while the test runs; a reflection failure is printed.
      Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
      showingField.setAccessible(true);
      showingField.set(dialog, Boolean.valueOf(false));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
