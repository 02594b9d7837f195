/*
 * Network callback for the registration step that checks an SMS code for a given mobile number.
 * Start and finish show and hide the owner's progress dialog. Error code 1000 or 3000 moves
 * ServerListManager.smsServer to the next site and resends through requestCheckCode while sites
 * remain. A SmsCodeRequest reply with code 0 saves the mobile into UserSession, reports success
 * and switches the owner to child 1; other codes, reportData messages and errors that are not
 * retried go to onRegisterFail when mOnRegiterResultListener is set.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.ServerListManager;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.protocol.SmsCodeRequest;
import com.gallenia.libs.network.TransferListener;
import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.RequestPacket;

class RegisterRequestCallback extends TransferListener
{
  final RegisterLoginSwitcher owner;
  private final String code;
  private final String mobile;

  RegisterRequestCallback(RegisterLoginSwitcher registerLoginSwitcher, String mobile, String code)
  {
    super();
    this.owner = registerLoginSwitcher;
    this.mobile = mobile;
    this.code = code;
  }

  @Override
  public void onError(int errorCode, String message)
  {
    if ((errorCode == 1000) || (errorCode == 3000))
    {
      // 连接失败时切换到下一个站点重试
      if (!this.owner.mSiteSwitchHelper.hasSelection())
        this.owner.mSiteSwitchHelper.excludeServer(ServerListManager.smsServer);
      if (this.owner.mSiteSwitchHelper.hasNext())
      {
        ServerListManager.smsServer = this.owner.mSiteSwitchHelper.next();
        this.owner.requestCheckCode(this.code, this.mobile);
        return;
      }
    }
    // Reached for any other error code, or once no site is left to try.
    if (this.owner.mOnRegiterResultListener == null)
      return;
    this.owner.mOnRegiterResultListener.onRegisterFail(message);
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

  @Override
  public void reportData(String message, Packet packet)
  {
    if (this.owner.mOnRegiterResultListener != null)
      this.owner.mOnRegiterResultListener.onRegisterFail(message);
  }

  @Override
  public void reportPacket(RequestPacket packet)
  {
    // The site helper is reset on every reply, before the packet type is checked.
    this.owner.mSiteSwitchHelper.reset();
    if ((packet instanceof SmsCodeRequest))
    {
      SmsCodeRequest request = (SmsCodeRequest)packet;
      if (request.getCode() == 0)
      {
        UserSession session = UserSession.getInstance();
        session.setClientMobile(this.mobile);
        // The session is saved right after the mobile is set, before the listener hears of the
        // success.
        session.saveAll(this.owner.getContext());
        if (this.owner.mOnRegiterResultListener != null)
          this.owner.mOnRegiterResultListener.onRegisterSuccess();
        // The switch to child 1 happens whether or not a listener is set.
        this.owner.setDisplayedChild(1);
        return;
      }
      if (this.owner.mOnRegiterResultListener != null)
        this.owner.mOnRegiterResultListener.onRegisterFail(request.getMsg());
    }
  }
}
