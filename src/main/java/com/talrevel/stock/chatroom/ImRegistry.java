package com.talrevel.stock.chatroom;

import android.content.Context;

/**
 * Holds the IM parts ChatRoomManager installs in the main process at start (the application context,
 * the message listener, the switches, the event handler) and the IM account ChatRoomSession keeps in
 * step. The chat rooms use NIM's services directly and read none of them back.
 */
public class ImRegistry {

    private static Context context;
    private static String account;
    private static ChatRoomMessageListener messageListener;
    private static ChatRoomCallback options;
    private static ChatRoomEventHandler eventHandler;

    public static void init(Context context) {
        ImRegistry.context = context;
    }

    public static void setAccount(String account) {
        ImRegistry.account = account;
    }

    public static void setMessageListener(ChatRoomMessageListener listener) {
        messageListener = listener;
    }

    public static void setOptions(ChatRoomCallback callback) {
        options = callback;
    }

    public static void setEventHandler(ChatRoomEventHandler handler) {
        eventHandler = handler;
    }
}
