/*
 * Sends one packet from the client's RequestProvider, if one is set, then reposts itself on the
 * client's handler after heartbeatInterval milliseconds, so it repeats until removed.
 */
package com.gallenia.libs.socket;

import com.gallenia.libs.network.packet.RequestPacket;

class HeartbeatTask implements Runnable {
	final SocketClient client;

	HeartbeatTask(SocketClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		if (this.client.requestProvider != null) {
			RequestPacket packet = this.client.requestProvider
				.nextRequest();

			this.client.sendRequest(packet);
		}
		this.client.handler.postDelayed(this,
			this.client.heartbeatInterval);
	}
}
