/*
 * Receives broadcasts without acting on them; onReceive has an empty body.
 */
package com.talrevel.stock.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TrustDataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
