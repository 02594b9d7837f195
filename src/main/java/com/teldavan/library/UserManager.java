package com.teldavan.library;

import android.text.TextUtils;

import com.teldavan.library.sdk.SdkManager;

/**
 * The host app's user, as the quote screens see it.
 */
public class UserManager {

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return SdkManager.getCallback().getToken();
    }

    public static String getDeviceId() {
        return SdkManager.getCallback().getDeviceId();
    }
}
