package com.talrevel.stock.chatroom;

/**
 * The chat-room switches the app hands to ImRegistry (ChatRoomOptions): whether to reconnect a
 * dropped chat room, whether chat is allowed and whether new messages make a sound.
 */
public interface ChatRoomCallback {

    boolean shouldReconnect();

    boolean isChatEnabled();

    boolean isSoundEnabled();
}
