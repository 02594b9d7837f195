/*
 * Handles MSG_NETTEST messages posted by NetTestThread. Once a timing has been recorded for as
 * many hosts as there are trade servers, it sets ServerListManager.tradeServer to the trade server
 * with the lowest measured time.
 */
package cn.ixrira.data;

import android.os.Handler;
import android.os.Message;

import com.gallenia.libs.keyboard.ServerEntry;

import java.util.List;

class NetTestHandler extends Handler {

	final ServerManager serverManager;

	NetTestHandler(ServerManager serverManager) {
		this.serverManager = serverManager;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		if (msg.what == serverManager.MSG_NETTEST) {

			List<ServerEntry> list = ServerListManager.getInstance().getServersByType("trade");
			// Selection waits until the timing map has as many entries as the trade list, which
			// normally means every test has reported.
			if (serverManager.mMapTimes.size() == list.size()) {
				ServerEntry entry = null;
				long time = 0;
				for (int i = 0; i < list.size(); i++) {
					ServerEntry s = list.get(i);
					String address = s.getAddress();
					if (serverManager.mMapTimes.containsKey(address)) {
						long t = serverManager.mMapTimes.get(address);
						// i == 0 seeds the minimum. For example, times 120, 80 and 95 select the
						// second server: 80 replaces 120, and 95 is not lower than 80.
						if (i == 0 || t < time) {
							time = t;
							entry = s;
						}
					}
				}
				ServerListManager.tradeServer = entry;
			}
		}
	}
}
