/*
 * Runs ServerManager.nettest for one host off the calling thread. It stores the result in the
 * shared mMapTimes under that host, then posts MSG_NETTEST to mHandler so the handler can compare
 * results.
 */
package cn.ixrira.data;

import android.os.Message;

class NetTestThread extends Thread {

	private String host = null;
	final ServerManager serverManager;

	public NetTestThread(ServerManager serverManager, String h) {
		this.serverManager = serverManager;
		host = h;
	}

	@Override
	public void run() {
		long times = ServerManager.nettest(host);
		// The time is stored before the message is sent, so the handler counts this host when it
		// runs.
		serverManager.mMapTimes.put(host, times);
		Message message = new Message();
		message.what = serverManager.MSG_NETTEST;
		serverManager.mHandler.sendMessage(message);
	}
}
