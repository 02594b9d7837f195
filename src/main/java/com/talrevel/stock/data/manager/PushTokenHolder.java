package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * What the app tells its servers about itself (version, package type, source, screen width,
 * device id) and the push tokens the push services hand out.
 */
public class PushTokenHolder {
    /** The app's source, sent as "s" with the web pages. */
    public static String source = "android";
    /** The flavour built: app3. */
    public static int packType = 3;
    public static String version = "";
    public static String packageName = "";
    public static int screenWidth;
    public static String deviceId = "";
    public static String deviceToken = "";
    public static String huaweiToken;
    public static String xiaomiToken;
    public static String xgToken;

    public static void init(Context context) {
        packageName = context.getPackageName();
        try {
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** dp to px on the context's screen, rounded: 15dp at density 3 gives 45. */
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
