/*
 * Worker thread that measures one site with ServerManager.nettest and stores the time in the
 * owner's map under the site URL. It then posts MSG_NETTEST to the owner's handler, so the UI
 * update runs on that handler's thread.
 */
package cn.ixrira.data.pkg.trade;

import android.os.Message;

import cn.ixrira.data.ServerManager;

class NetTestThread extends Thread {
    public NetTestThread(TradeManager owner, String siteUrl) {
        super();
        this.owner = owner;
        this.siteUrl = siteUrl;
    }

    @Override
    public void run() {
        long time = ServerManager.nettest(siteUrl);
        // The time is stored before the message is sent, so the handler finds this site's entry
        // when it runs.
        owner.mMapTimes.put(siteUrl, time);
        Message msg = new Message();
        msg.what = owner.MSG_NETTEST;
        owner.mNettestHandler.sendMessage(msg);
    }

    final TradeManager owner;
    private String siteUrl = null;
}
