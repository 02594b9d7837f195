/*
 * Request callback that logs in with the stored account and passwords once the earlier request
 * succeeds; start, finish and failure map to the owner's progress dialog and tip.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.trade.RequestCallback2;
import com.gallenia.libs.network.packet.RequestPacket;

class LoginAfterRegisterListener
  implements RequestCallback2
{
  final RegisterLoginSwitcher owner;
  private final String account;
  private final String authPwd;
  private final String tradePwd;

  /**
   * The constructor takes tradePwd before authPwd, the same order in which they are later passed
   * to requestUserLogin.
   */
  LoginAfterRegisterListener(RegisterLoginSwitcher registerLoginSwitcher, String account, String tradePwd, String authPwd)
  {
    this.owner = registerLoginSwitcher;
    this.account = account;
    this.tradePwd = tradePwd;
    this.authPwd = authPwd;
  }

  @Override
  public void onRequestFail(String message)
  {
    this.owner.showTip(message);
  }

  @Override
  public void onRequestFinish()
  {
    this.owner.dismissProgress();
  }

  @Override
  public void onRequestStart()
  {
    this.owner.showProgress();
  }

  @Override
  public void onRequestSuccess(RequestPacket packet)
  {
    // The progress dialog is closed before the login starts; requestUserLogin gets the literal
    // values "4" and "1" around the account.
    this.owner.dismissProgress();
    this.owner.requestUserLogin("4", this.account, "1", this.tradePwd, this.authPwd);
  }
}
