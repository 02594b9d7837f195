/*
 * Callback for the login request that reports its outcome to the owner's mOnLoginResultListener
 * when one is set. Success is decided by UserSession.isLoggedIn for the owner's mLoginType, and
 * then the trade manager's online task is restarted. Without a login session, the LoginPacket's
 * getEncryptMode value and then its error code are checked for a failure message. Every finish
 * dismisses the progress dialog and clears the trade passwords.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.trade.LoginPacket;
import cn.ixrira.data.pkg.trade.RequestCallback2;
import com.gallenia.libs.network.packet.RequestPacket;

class LoginRequestListener
  implements RequestCallback2
{
  final RegisterLoginSwitcher owner;

  LoginRequestListener(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void onRequestFail(String message)
  {
    if (this.owner.mOnLoginResultListener != null)
      this.owner.mOnLoginResultListener.onLoginFail(message);
  }

  @Override
  public void onRequestFinish()
  {
    this.owner.dismissProgress();
    this.owner.clearTradePwds();
  }

  @Override
  public void onRequestStart()
  {
    this.owner.showProgress();
  }

  @Override
  public void onRequestSuccess(RequestPacket packet)
  {
    if ((packet instanceof LoginPacket))
    {
      if (UserSession.getInstance().isLoggedIn(this.owner.mLoginType))
      {
        this.owner.mTradeManager.restartOnlineTask();
        if (this.owner.mOnLoginResultListener != null)
          this.owner.mOnLoginResultListener.onLoginSuccess();
        return;
      }
      LoginPacket loginPacket = (LoginPacket)packet;
      // getEncryptMode is read as a return code: non-zero fails with getMessage(), while zero goes
      // on to the error-code check.
      int returnCode = loginPacket.getEncryptMode();
      String message = loginPacket.getMessage();
      if (returnCode != 0)
      {
        if (this.owner.mOnLoginResultListener != null)
          this.owner.mOnLoginResultListener.onLoginFail(message);
        return;
      }
      int errorCode = loginPacket.getErrorCode();
      String responseText = loginPacket.getResponseText();
      // With no login session and an error code of zero, nothing is reported to the listener.
      if ((errorCode != 0) && (this.owner.mOnLoginResultListener != null))
        this.owner.mOnLoginResultListener.onLoginFail(responseText);
    }
  }
}
