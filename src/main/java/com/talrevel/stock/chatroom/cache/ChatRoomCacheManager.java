package com.talrevel.stock.chatroom.cache;

/**
 * The chat rooms' cached data, cleared when the IM user logs out (ChatRoomManager.logout). Only the
 * chat-room screens put anything in it, so for now there is nothing to clear.
 */
public class ChatRoomCacheManager {

    public static void clear() {
    }
}
