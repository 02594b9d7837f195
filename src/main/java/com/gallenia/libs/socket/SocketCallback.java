/*
 * TransferListener whose reportData does nothing; SocketClient reports errors, lengths and matched
 * packets through it.
 */
package com.gallenia.libs.socket;

import com.gallenia.libs.network.TransferListener;
import com.gallenia.libs.network.packet.Packet;

public class SocketCallback extends TransferListener {

	@Override
	public void reportData(String message, Packet packet) {
	}

}
