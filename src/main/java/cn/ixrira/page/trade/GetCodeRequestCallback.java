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

  GetCodeRequestCallback(RegisterLoginSwitcher registerLoginSwitcher, String paramString)
  {
    super();
    this.owner = registerLoginSwitcher;
    this.mobile = paramString;
  }

  @Override
  public void onError(int paramInt, String paramString)
  {
    // Only codes 1000 and 3000 try the next site. Other errors, or running out of sites, are shown
    // as a tip.
    if ((paramInt == 1000) || (paramInt == 3000))
    {
      // 连接失败时切换到下一个站点重试
      if (!this.owner.mSiteSwitchHelper.hasSelection())
        this.owner.mSiteSwitchHelper.excludeServer(ServerListManager.smsServer);
      if (this.owner.mSiteSwitchHelper.hasNext())
      {
        ServerListManager.smsServer = this.owner.mSiteSwitchHelper.next();
        this.owner.requestGetCode(this.mobile);
        return;
      }
    }
    this.owner.showTip(paramString);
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
  public void reportData(String paramString, Packet paramPacket)
  {
    // Data reports are shown as tips.
    this.owner.showTip(paramString);
  }

  @Override
  public void reportPacket(RequestPacket paramRequestPacket)
  {
    // Any reply ends site switching, so a later connection error starts a new pass from the
    // current server.
    this.owner.mSiteSwitchHelper.reset();
    if ((paramRequestPacket instanceof VerifyCodeRequest))
    {
      VerifyCodeRequest localVerifyCodeRequest = (VerifyCodeRequest)paramRequestPacket;
      if (localVerifyCodeRequest.getCode() == 0)
      {
        // In DEBUG the returned code is filled into the field, and no countdown starts.
        if (ConfigInfo.DEBUG)
        {
          this.owner.mEdtCode.setText(localVerifyCodeRequest.getVerifyCode());
          return;
        }
        // Otherwise the resend countdown starts only after the server accepts the request.
        this.owner.startGetCodeTask();
        return;
      }
      this.owner.showTip(localVerifyCodeRequest.getMsg());
    }
  }
}
