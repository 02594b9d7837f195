package com.talrevel.stock.chatroom;

import android.content.Context;

/**
 * The IM parts the chat rooms share: the application context, the signed-in IM account, the message
 * listener, the switches and the event handler. ChatRoomManager fills it in the main process at
 * start and ChatRoomSession keeps the account in step.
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
