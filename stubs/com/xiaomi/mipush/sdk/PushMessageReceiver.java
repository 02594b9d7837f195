package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi MiPush's PushMessageReceiver (com.xiaomi.mipush.sdk, not on Maven Central).
 * The MiPush service cannot be had; this receiver takes the result of a command it would deliver
 * (such as registering, whose argument is the token) as a plain broadcast and hands it to its
 * callback.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    /** The MiPushCommandMessage. */
    public static final String EXTRA_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND));
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
