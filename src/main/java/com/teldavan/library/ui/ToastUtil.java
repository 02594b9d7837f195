package com.teldavan.library.ui;

import android.widget.Toast;

import com.bramevan.library.BaseApplication;

/**
 * Short toasts from anywhere, on the application context.
 */
public class ToastUtil {

    public static void showToast(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
