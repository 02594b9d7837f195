/*
 * Holds the process-wide application context and the current IM account in static fields.
 * setAccount also forwards the account to ImRegistry, while clearAccount resets only the local
 * field.
 */
package com.talrevel.stock.chatroom;

import android.content.Context;

public class ChatRoomSession {

    private static Context appContext;//应用上下文

    private static String account;

    public static void clearAccount() {
        account = null;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        ChatRoomSession.account = account;
        ImRegistry.setAccount(account);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        ChatRoomSession.appContext = appContext.getApplicationContext();
    }
}
