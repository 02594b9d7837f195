/*
 * Serves as the quote library's SdkManager.Callback through one shared instance, so the library
 * can call back into the app for a web page, the login screen, the user token, a device id and the
 * skin mode. Each method reads the app's state at the moment it is called.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.Intent;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.teldavan.library.sdk.SdkManager;

/**
 * The app as host of the quote screens (com.teldavan.library): its user, device and skin, its web
 * page and its login screen.
 */
final class QuoteHost implements SdkManager.Callback {
    static final QuoteHost INSTANCE = new QuoteHost();

    private QuoteHost() {
    }

    @Override
    public void openWebPage(Context context, String url, String title) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUrl(url);
        request.setTitle(title);
        // Starts from the context the library passes in, not from PageOpener.
        context.startActivity(new Intent(context, WebActivity.class).putExtra(SystemBasicActivity.INIT_REQUEST, request));
    }

    @Override
    public void toLogin() {
        // needLogin does nothing when a user is already signed in; otherwise it opens login type 1
        // over the front screen.
        UserManager.needLogin(AccountManager.topActivity, 1);
    }

    @Override
    public String getToken() {
        return UserManager.getUserToken();
    }

    @Override
    public String getDeviceId() {
        // The device id comes from the application's getImei, not from PushTokenHolder.deviceId.
        return MyApplication.getInstance().getImei();
    }

    @Override
    public int getSkinType() {
        return MyApplication.SKIN_MODE;
    }
}
