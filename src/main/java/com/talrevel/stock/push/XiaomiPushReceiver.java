package com.talrevel.stock.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Xiaomi push: the handler that takes the push service's messages to the main thread.
 */
public class XiaomiPushReceiver {

    public static class XiaomiHandler extends Handler {
        private final Context context;

        public XiaomiHandler(Context context) {
            super(Looper.getMainLooper());
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("XiaomiPush", String.valueOf(msg.obj));
        }
    }
}
