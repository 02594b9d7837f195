/*
 * Broadcast receiver that reports the current connection state to the activity it was built with.
 */
package com.talrevel.stock.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.tool.NetworkUtil;

/**
 * Tells the screen when the network comes or goes.
 */
public class NetChangeReceiver extends BroadcastReceiver {
    private final SystemBasicActivity activity;

    public NetChangeReceiver(SystemBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read: every broadcast it receives triggers a fresh check of the active
        // network.
        activity.onNetworkChanged(NetworkUtil.isNetworkAvailable());
    }
}
