/*
 * Transfer listener for a server-list request made through ServerManager. onStart loads the saved
 * or bundled list and picks servers, so usable servers exist before any reply arrives.
 * reportPacket replaces the list from a successful VersionCheckRequest, and onError retries with
 * the next configured address. Each stage forwards to ServerManager's mUpdateServerListListener
 * when one is set.
 */
package cn.ixrira.data;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.TransferListener;
import com.gallenia.libs.network.packet.RequestPacket;

import cn.ixrira.data.pkg.protocol.VersionCheckRequest;

class ServerListCallback extends TransferListener {

	final ServerManager serverManager;

	ServerListCallback(ServerManager serverManager) {
		this.serverManager = serverManager;
	}

	@Override
	public void onStart() {

		ServerListManager manager = ServerListManager.getInstance();
		manager.loadServerList(serverManager.mContext);

		manager.pickRandomServers();

		if (serverManager.mUpdateServerListListener != null) {
			// The listener's onCancelled is invoked here, when the request starts.
			serverManager.mUpdateServerListListener.onCancelled();
		}
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		Tracer.V("DEV", "出错:" + errorMessage);
		// Advances through ConfigInfo.getServerList(). For example, with three addresses, failures
		// at index 0 and 1 retry index 1 and 2; a failure at index 2 resets the index to 0 and
		// sends no further request.
		serverManager.mServerIndex++;
		String[] serverList = ConfigInfo.getServerList();

		if (serverManager.mServerIndex <= serverList.length - 1) {
			String server = serverList[serverManager.mServerIndex];
			serverManager.requestServerList(server);
		} else {
			serverManager.mServerIndex = 0;
		}
	}

	@Override
	public void reportPacket(RequestPacket packet) {
		if (packet instanceof VersionCheckRequest) {
			VersionCheckRequest result = (VersionCheckRequest) packet;

			if (result.getCode() == 0) {
				ServerListManager manager = ServerListManager.getInstance();
				// Debug builds always parse the reply's list and never save it. Other builds parse
				// and save it only when its version is newer than the currently loaded one.
				if (ConfigInfo.DEBUG) {
					manager.parseServerList(result.getListJson());
				} else {
					if (result.getVersionCode() > manager.getVersion()) {
						manager.parseServerList(result.getListJson());
						manager.saveServerList(serverManager.mContext);
					}
				}

				manager.pickRandomServers();

				if (serverManager.mUpdateServerListListener != null) {
					serverManager.mUpdateServerListListener.onResponse(result);
				}
			}
		}
	}

	@Override
	public void onFinish() {

		if (serverManager.mUpdateServerListListener != null) {
			serverManager.mUpdateServerListListener.onSucceeded();
		}
	}
}
