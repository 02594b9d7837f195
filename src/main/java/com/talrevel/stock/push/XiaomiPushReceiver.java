package com.talrevel.stock.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talrevel.stock.MyApplication;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Xiaomi push: stores the token MiPush registers (type 1 of SubmitTokenManager) and reports each
 * result to the handler MyApplication holds.
 */
public class XiaomiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == ErrorCode.SUCCESS) {
            // Type 1 stores the token in the Xiaomi slot.
            SubmitTokenManager.getInstance().submitToken(1, message.getCommandArguments().get(0));
        }
        MyApplication.getXiaomiPushHandler().obtainMessage(0, message.getCommand() + " " + message.getResultCode()).sendToTarget();
    }

    public static class XiaomiHandler extends Handler {
        public XiaomiHandler(Context context) {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("XiaomiPush", String.valueOf(msg.obj));
        }
    }
}
