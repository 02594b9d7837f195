package com.cairh.app.sjkh.handle;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Cairh account-opening SDK's entry SJKH (com.cairh.app.sjkh.handle, a vendor jar).
 * There is no broker account-opening flow behind it: start only logs the request.
 */
public class SJKH {

    public static void start(Activity activity, String downUrl, String channel, String mobile,
                             String packageName, String scheme) {
        Log.d("SJKH", "account opening not available in the stand-in: channel=" + channel);
    }
}
