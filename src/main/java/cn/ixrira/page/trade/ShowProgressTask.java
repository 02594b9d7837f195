/*
 * Runnable that creates the owner's shared progress dialog on first use, with its message and a
 * cancel listener that cancels trade requests, and shows it if it is not already showing. Later
 * runs reuse the same dialog, and a failing show is printed.
 */
package cn.ixrira.page.trade;

import android.app.ProgressDialog;

class ShowProgressTask
  implements Runnable
{
  final RegisterLoginSwitcher owner;

  ShowProgressTask(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void run()
  {
    if (this.owner.mProgressDlg == null)
    {
      this.owner.mProgressDlg = new ProgressDialog(this.owner.getContext());
      this.owner.mProgressDlg.setMessage("数据请求中...");
      this.owner.mProgressDlg.setOnCancelListener(new ProgressCancelListener(this));
    }
    if (!this.owner.mProgressDlg.isShowing())
      try
      {
        this.owner.mProgressDlg.show();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }
}
