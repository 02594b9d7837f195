package com.talrevel.stock.tool;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talrevel.stock.MyApplication;

/**
 * Device id and the share targets installed on the device.
 */
public class DeviceUtil {

    /** The same id MyApplication sends and keeps (IMEI, or a stored UUID when there is none). */
    public static String getImei() {
        return MyApplication.getInstance().getImei();
    }

    public static boolean isWeixinAvailable(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeiboAvailable(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
