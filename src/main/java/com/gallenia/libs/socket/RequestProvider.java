/*
 * Supplies the packet each heartbeat tick sends.
 */
package com.gallenia.libs.socket;

import com.gallenia.libs.network.packet.RequestPacket;

public interface RequestProvider {
	public RequestPacket nextRequest();
}
