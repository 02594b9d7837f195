/*
 * Turns HTTP task messages into calls on the owning NettingModule, on the thread of this Handler's
 * looper. Each message carries an HttpModel in obj, and its id looks up an optional
 * ViewStateHandler in the module's shared listeners map. The module hook runs first, then the view
 * state handler, if any, is told to change state.
 */
package com.gallenia.libs.module;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gallenia.libs.keyboard.ViewStateHandler;
import com.gallenia.libs.network.model.HttpModel;

class NettingHttpHandler extends Handler {
	final NettingModule owner;

	NettingHttpHandler(NettingModule parent) {
		owner = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		// obj must be an HttpModel; any other object fails the cast, and a null obj fails at
		// getId().
		HttpModel httpModel = (HttpModel) msg.obj;
		String id = httpModel.getId();
		ViewStateHandler listener = null;
		if (owner.listeners.containsKey(id)) {
			listener = owner.listeners.get(id);
		}

		final Bundle bundle = msg.getData();
		// Codes: 0 finished then onShow, 1 updated then onEnable, 2 failed then onDisable, 3
		// cancelled then onHide. Other codes are ignored.
		switch (what) {
			case 0:
				owner.onHttpFinished(httpModel);
				if (listener != null) {
					listener.onShow();
				}
				break;
			case 1:
				owner.onHttpUpdated(httpModel, bundle);
				if (listener != null) {
					listener.onEnable();
				}
				break;
			case 2:
				// The failure text comes from the bundle's msg key; without it the hook gets null.
				if (bundle.containsKey("msg")) {
					owner.onHttpFailed(httpModel, bundle.getString("msg"));
				} else {
					owner.onHttpFailed(httpModel, null);
				}
				if (listener != null) {
					listener.onDisable();
				}
				break;
			case 3:
				owner.onHttpCancelled(httpModel);
				if (listener != null) {
					listener.onHide();
				}
				break;
			default:
		}
	}

}
