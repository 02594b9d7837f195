package cn.ixrira.page.trade;

import cn.ixrira.data.ServerListManager;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.protocol.SmsCodeRequest;
import com.gallenia.libs.network.TransferListener;
import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.RequestPacket;

/**
 * Result handler for the SMS code check. On success it stores the mobile, saves the session and
 * moves the switcher to child 1.
 */
class RegisterRequestCallback extends TransferListener
{
  final RegisterLoginSwitcher owner;
  private final String code;
  private final String mobile;

  /**
   * The first string is kept as the mobile and the second as the code.
   */
  RegisterRequestCallback(RegisterLoginSwitcher registerLoginSwitcher, String paramString1, String paramString2)
  {
    super();
    this.owner = registerLoginSwitcher;
    this.mobile = paramString1;
    this.code = paramString2;
  }

  @Override
  public void onError(int paramInt, String paramString)
  {
    // Only codes 1000 and 3000 try the next site. Other errors, or running out of sites, report
    // failure to the listener.
    if ((paramInt == 1000) || (paramInt == 3000))
    {
      // 连接失败时切换到下一个站点重试
      if (!this.owner.mSiteSwitchHelper.hasSelection())
        this.owner.mSiteSwitchHelper.excludeServer(ServerListManager.smsServer);
      if (this.owner.mSiteSwitchHelper.hasNext())
      {
        ServerListManager.smsServer = this.owner.mSiteSwitchHelper.next();
        // Retries with the same code and mobile against the newly chosen smsServer.
        this.owner.requestCheckCode(this.code, this.mobile);
        return;
      }
    }
    if (this.owner.mOnRegiterResultListener == null)
      return;
    this.owner.mOnRegiterResultListener.onRegisterFail(paramString);
  }

  @Override
  public void onFinish()
  {
    this.owner.dismissProgress();
  }

  @Override
  public void onStart()
  {
    this.owner.showProgress();
  }

  /**
   * Data reports are passed on as failure messages.
   */
  @Override
  public void reportData(String paramString, Packet paramPacket)
  {
    if (this.owner.mOnRegiterResultListener != null)
      this.owner.mOnRegiterResultListener.onRegisterFail(paramString);
  }

  @Override
  public void reportPacket(RequestPacket paramRequestPacket)
  {
    // Any reply ends site switching, so a later connection error starts a new pass from the
    // current server.
    this.owner.mSiteSwitchHelper.reset();
    if ((paramRequestPacket instanceof SmsCodeRequest))
    {
      SmsCodeRequest localSmsCodeRequest = (SmsCodeRequest)paramRequestPacket;
      if (localSmsCodeRequest.getCode() == 0)
      {
        UserSession localUserSession = UserSession.getInstance();
        localUserSession.setClientMobile(this.mobile);
        localUserSession.saveAll(this.owner.getContext());
        if (this.owner.mOnRegiterResultListener != null)
          this.owner.mOnRegiterResultListener.onRegisterSuccess();
        // Child 1 is shown only on success, after the listener has been told.
        this.owner.setDisplayedChild(1);
        return;
      }
      if (this.owner.mOnRegiterResultListener != null)
        this.owner.mOnRegiterResultListener.onRegisterFail(localSmsCodeRequest.getMsg());
    }
  }
}
