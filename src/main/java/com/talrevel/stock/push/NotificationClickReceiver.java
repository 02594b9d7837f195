/*
 * Handles taps on posted notifications by reading the NotificationMessage that
 * CustomNotificationManager stored under notificationMessage. It passes that message to
 * PushManager.clickNotification and prints any exception instead of throwing.
 */
package com.talrevel.stock.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            NotificationMessage msg = (NotificationMessage) intent.getSerializableExtra("notificationMessage");
            PushManager.clickNotification(msg, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
