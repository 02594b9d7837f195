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
  public void onRequestFail(String paramString)
  {
    if (this.owner.mOnLoginResultListener != null)
      this.owner.mOnLoginResultListener.onLoginFail(paramString);
  }

  @Override
  public void onRequestFinish()
  {
    this.owner.dismissProgress();
    // Trade passwords are cleared after every login request, whether it succeeded or failed.
    this.owner.clearTradePwds();
  }

  @Override
  public void onRequestStart()
  {
    this.owner.showProgress();
  }

  @Override
  public void onRequestSuccess(RequestPacket paramRequestPacket)
  {
    if ((paramRequestPacket instanceof LoginPacket))
    {
      // If the session is already logged in for mLoginType, this counts as success whatever the
      // packet codes say. The online task is restarted before the listener is told.
      if (UserSession.getInstance().isLoggedIn(this.owner.mLoginType))
      {
        this.owner.mTradeManager.restartOnlineTask();
        if (this.owner.mOnLoginResultListener != null)
          this.owner.mOnLoginResultListener.onLoginSuccess();
        return;
      }
      LoginPacket localLoginPacket = (LoginPacket)paramRequestPacket;
      int i = localLoginPacket.getEncryptMode();
      String str = localLoginPacket.getMessage();
      // The return code is checked first, then the login code. When both are zero and there is no
      // session, no callback is made.
      if (i != 0)
      {
        if (this.owner.mOnLoginResultListener != null)
          this.owner.mOnLoginResultListener.onLoginFail(str);
        return;
      }
      int j = localLoginPacket.getErrorCode();
      String str2 = localLoginPacket.getResponseText();
      if ((j != 0) && (this.owner.mOnLoginResultListener != null))
        this.owner.mOnLoginResultListener.onLoginFail(str2);
    }
  }
}
