package com.teldavan.library.sdk;

import android.content.Context;

/**
 * The quote screens' link to the app hosting them: the host sets its callback before opening a
 * screen, and the screens ask it for the user, the device, the skin and the pages they open.
 */
public class SdkManager {

    public interface Callback {
        void openWebPage(Context context, String url, String title);

        /** Opens the host's login screen. */
        void toLogin();

        /** The signed-in user's token, empty when no one is signed in. */
        String getToken();

        String getDeviceId();

        /** 1 is the night skin. */
        int getSkinType();
    }

    private static final SdkManager INSTANCE = new SdkManager();
    private static Callback callback;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public static void setCallback(Callback hostCallback) {
        callback = hostCallback;
    }

    public static Callback getCallback() {
        return callback;
    }

    public int getSkinType() {
        return callback.getSkinType();
    }
}
