/*
 * Runnable that closes the owner's shared progress dialog when it exists and is showing; an
 * exception from dismiss is printed, and a second run finds it hidden and does nothing.
 */
package cn.ixrira.page.trade;

class DismissProgressTask
  implements Runnable
{
  final RegisterLoginSwitcher owner;

  DismissProgressTask(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void run()
  {
    if ((this.owner.mProgressDlg != null) && (this.owner.mProgressDlg.isShowing()))
      try
      {
        this.owner.mProgressDlg.dismiss();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }
}
