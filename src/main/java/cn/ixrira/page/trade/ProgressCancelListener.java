/*
 * When the progress dialog is cancelled, calls cancelRequests on the TradeManager for the
 * switcher's context, reached through the owning ShowProgressTask.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

import cn.ixrira.data.pkg.trade.TradeManager;

class ProgressCancelListener
  implements DialogInterface.OnCancelListener
{
  final ShowProgressTask owner;

  ProgressCancelListener(ShowProgressTask showProgressTask)
  {
    this.owner = showProgressTask;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    TradeManager.getInstance(this.owner.owner.getContext()).cancelRequests();
  }
}
