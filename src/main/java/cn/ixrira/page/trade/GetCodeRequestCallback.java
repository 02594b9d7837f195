/*
 * Network callback for the SMS verification-code request for one mobile number. Start and finish
 * show and hide the owner's progress dialog. On error code 1000 or 3000 it moves
 * ServerListManager.smsServer to the next site from mSiteSwitchHelper and sends the request again
 * through requestGetCode. On a reply it resets the helper; a VerifyCodeRequest with code 0 fills
 * the code field in DEBUG builds or otherwise starts the owner's get-code task, and any other code
 * shows the reply's message.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.ServerListManager;
import cn.ixrira.data.pkg.protocol.VerifyCodeRequest;
import com.gallenia.libs.network.TransferListener;
import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.RequestPacket;

class GetCodeRequestCallback extends TransferListener
{
  final RegisterLoginSwitcher owner;
  private final String mobile;

  GetCodeRequestCallback(RegisterLoginSwitcher registerLoginSwitcher, String mobile)
  {
    super();
    this.owner = registerLoginSwitcher;
    this.mobile = mobile;
  }

  @Override
  public void onError(int errorCode, String message)
  {
    // When no site has been picked yet, the current smsServer is excluded before the helper is
    // asked for the next one.
    if ((errorCode == 1000) || (errorCode == 3000))
    {
      // 连接失败时切换到下一个站点重试
      if (!this.owner.mSiteSwitchHelper.hasSelection())
        this.owner.mSiteSwitchHelper.excludeServer(ServerListManager.smsServer);
      // When hasNext is false, or for any other error code, control falls through and the error
      // message is shown as a tip.
      if (this.owner.mSiteSwitchHelper.hasNext())
      {
        ServerListManager.smsServer = this.owner.mSiteSwitchHelper.next();
        this.owner.requestGetCode(this.mobile);
        return;
      }
    }
    this.owner.showTip(message);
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
    this.owner.showTip(message);
  }

  @Override
  public void reportPacket(RequestPacket packet)
  {
    // The helper is reset on every reply, before the packet type is checked.
    this.owner.mSiteSwitchHelper.reset();
    if ((packet instanceof VerifyCodeRequest))
    {
      VerifyCodeRequest request = (VerifyCodeRequest)packet;
      if (request.getCode() == 0)
      {
        if (ConfigInfo.DEBUG)
        {
          this.owner.mEdtCode.setText(request.getVerifyCode());
          return;
        }
        this.owner.startGetCodeTask();
        return;
      }
      this.owner.showTip(request.getMsg());
    }
  }
}
