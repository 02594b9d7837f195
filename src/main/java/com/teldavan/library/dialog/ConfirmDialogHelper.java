package com.teldavan.library.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to confirm a message; OK calls the listener, cancel only closes.
 */
public class ConfirmDialogHelper {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static void show(Context context, String message, OnConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("取消", null)
                .show();
    }
}
