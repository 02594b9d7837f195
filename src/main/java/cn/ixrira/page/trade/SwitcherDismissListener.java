/*
 * Dismiss listener that calls resetInput on the owning ChangePwdRequest's page each time the
 * dialog is dismissed.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

class SwitcherDismissListener
  implements DialogInterface.OnDismissListener
{
  final ChangePwdRequest owner;

  SwitcherDismissListener(ChangePwdRequest changePwdRequest)
  {
    this.owner = changePwdRequest;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    this.owner.page.resetInput();
  }
}
