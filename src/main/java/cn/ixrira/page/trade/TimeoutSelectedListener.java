/*
 * Completion callback for the timeout picker: it first updates the owner's timeout text, then
 * closes the mPopSetTimeout popup.
 */
package cn.ixrira.page.trade;

class TimeoutSelectedListener
  implements CompleteListener
{
  final RegisterLoginSwitcher owner;

  TimeoutSelectedListener(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void onComplete()
  {
    this.owner.updateTimeoutText();
    this.owner.mPopSetTimeout.dismiss();
  }
}
