package com.talrevel.stock.chatroom.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrevel.stock.chatroom.ChatRoomSession;

/**
 * The IM account and token of the last successful NIM login, kept in the preferences "nim_account"
 * so the next start can log in by itself. Uses the context ChatRoomManager.init gives
 * ChatRoomSession, so it works only after init.
 */
public class AccountStorage {

    private static final String PREFS = "nim_account";

    private static SharedPreferences prefs() {
        return ChatRoomSession.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored account, or null when none is stored. */
    public static String getAccount() {
        return prefs().getString("account", null);
    }

    /** The stored token, or null when none is stored. */
    public static String getToken() {
        return prefs().getString("token", null);
    }

    public static void saveAccount(String account) {
        prefs().edit().putString("account", account).apply();
    }

    public static void saveToken(String token) {
        prefs().edit().putString("token", token).apply();
    }
}
