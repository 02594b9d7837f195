/*
 * Runnable for the get-code countdown: each run lowers the owner's mCount, shows it on the button
 * and posts mSmsTask again one second later.
 */
package cn.ixrira.page.trade;

class SmsCountdownTask
  implements Runnable
{
  final RegisterLoginSwitcher owner;

  SmsCountdownTask(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void run()
  {
    this.owner.mCount = this.owner.mCount - 1;
    // The count shows down to 0, and the next run takes it to -1 and cancels the task, e.g. mCount
    // 1 shows (0'') and then stops.
    if (this.owner.mCount < 0)
    {
      this.owner.cancelGetCodeTask();
      return;
    }
    this.owner.mBtnGetCode.setText(this.owner.mGetCodeText + "(" + this.owner.mCount + "''" + ")");
    this.owner.mHandler.postDelayed(this.owner.mSmsTask, 1000L);
  }
}
