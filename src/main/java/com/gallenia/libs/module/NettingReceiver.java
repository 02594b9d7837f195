package com.gallenia.libs.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The type of NettingModule's receiver field. NettingModule only unregisters the one it holds and
 * makes none, so no NettingReceiver is created or registered and it receives nothing.
 */
class NettingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
