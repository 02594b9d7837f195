package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the device offers for sign-in and push: whether Huawei Mobile Services are installed.
 */
public class LoginState {
    private static final String HMS_PACKAGE = "com.huawei.hwid";
    private static boolean hmsSupported;

    public static void init(Context context) {
        try {
            context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            hmsSupported = true;
        } catch (PackageManager.NameNotFoundException e) {
            hmsSupported = false;
        }
    }

    public static boolean isHmsSupported() {
        return hmsSupported;
    }
}
