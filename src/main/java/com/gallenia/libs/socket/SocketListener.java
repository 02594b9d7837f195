/*
 * Told by the socket client when a connection opens, with host and port, and when it closes.
 */
package com.gallenia.libs.socket;

public interface SocketListener {
	public void onDisconnected();
	public void onConnected(String host, int port);
}
