package com.gallenia.libs.http;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the owner's messages on the Looper of the thread that built it.
 */
class ResponseMessageHandler extends Handler {
	final AsyncResponseHandler owner;

	ResponseMessageHandler(AsyncResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.handleMessage(msg);
	}
}
