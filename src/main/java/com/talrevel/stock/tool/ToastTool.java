package com.talrevel.stock.tool;

import android.widget.Toast;

import com.bramevan.library.BaseApplication;

/**
 * Short toasts from anywhere, on the application context kept by BaseApplication.
 */
public class ToastTool {

    public static void showToast(String message) {
        Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
