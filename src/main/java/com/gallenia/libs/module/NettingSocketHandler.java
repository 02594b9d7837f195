/*
 * Turns socket task messages into calls on the owning NettingModule by code: 0 started, 1
 * finished, 2 failed, 3 error, 4 done, 5 bytes received, 6 bytes sent; other codes are ignored.
 * For codes 0 to 4 the view state handler registered under the packet's id then gets onShow,
 * onEnable, onDisable, onReset or onHide.
 */
package com.gallenia.libs.module;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gallenia.libs.keyboard.ViewStateHandler;
import com.gallenia.libs.network.packet.RequestPacket;

class NettingSocketHandler extends Handler {

	final NettingModule owner;

	NettingSocketHandler(NettingModule parent) {
		owner = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		RequestPacket requestPacket = (RequestPacket) msg.obj;
		// Packet ids are keyed as strings in the listeners map, so packet id 42 looks up "42".
		String id = String.valueOf(requestPacket.getPacketId());
		ViewStateHandler listener = null;
		if (owner.listeners.containsKey(id)) {
			listener = owner.listeners.get(id);
		}

		final Bundle bundle = msg.getData();
		switch (what) {
			case 0:
				owner.onRequestStarted(requestPacket);
				if (listener != null) {
					listener.onShow();
				}
				break;
			case 1:
				owner.onRequestFinished(requestPacket);
				if (listener != null) {
					listener.onEnable();
				}
				break;
			case 2:
				// A null bundle or a missing msg key gives the hook a null message.
				if ((bundle != null) && bundle.containsKey("msg")) {
					owner.onRequestFailed(requestPacket, bundle.getString("msg"));
				} else {
					owner.onRequestFailed(requestPacket, null);
				}
				if (listener != null) {
					listener.onDisable();
				}
				break;
			case 3:
				if ((bundle != null) && bundle.containsKey("msg")) {
					owner.onRequestError(requestPacket, bundle.getString("msg"));
				} else {
					owner.onRequestError(requestPacket, null);
				}
				if (listener != null) {
					listener.onReset();
				}
				break;
			case 4:
				owner.onRequestDone(requestPacket);
				if (listener != null) {
					listener.onHide();
				}
				break;
			case 5:
				// The size comes from the traffic long; without it the hook is still called, with
				// 0.
				if ((bundle != null) && bundle.containsKey("traffic")) {
					owner.onReceiveTraffic(bundle.getLong("traffic"), requestPacket);
				} else {
					owner.onReceiveTraffic(0L, requestPacket);
				}
				break;
			case 6:
				if ((bundle != null) && bundle.containsKey("traffic")) {
					owner.onSendTraffic(bundle.getLong("traffic"), requestPacket);
				} else {
					owner.onSendTraffic(0L, requestPacket);
				}
				break;
			default:
		}
	}
}
