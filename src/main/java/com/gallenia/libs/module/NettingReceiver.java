package com.gallenia.libs.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network-state receiver of a NettingModule: on a connectivity broadcast it tells the module
 * whether a connected network is there, with the active network's type (-1 when there is none) as
 * the state reason.
 */
class NettingReceiver extends BroadcastReceiver {
	final NettingModule owner;

	NettingReceiver(NettingModule owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		owner.onNetworkStateChanged(info != null && info.isConnected(),
				info == null ? -1 : info.getType());
	}
}
