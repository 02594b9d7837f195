/*
 * Worker thread that times one server address with ServerManager.nettest, stores the result in the
 * owner's mMapTimes under that address, and then sends MSG_NETTEST to the owner's mHandler so the
 * site rows are updated there.
 */
package cn.ixrira.page.trade;

import android.os.Message;

import cn.ixrira.data.ServerManager;

class NetTestThread extends Thread
{
  private String address = null;

  public NetTestThread(RegisterLoginSwitcher registerLoginSwitcher, String address) {
		super();
		this.owner = registerLoginSwitcher;
		this.address = address;
	}

@Override
public void run()
  {
    long millis = ServerManager.nettest(this.address);
    this.owner.mMapTimes.put(this.address, Long.valueOf(millis));
    Message message = new Message();
    message.what = this.owner.MSG_NETTEST;
    this.owner.mHandler.sendMessage(message);
  }

final RegisterLoginSwitcher owner;
}
