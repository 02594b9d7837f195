package com.talrevel.stock.chatroom;

/**
 * Handles chat-room events once ImRegistry holds it. ChatRoomManager installs one at start; the
 * chat-room screens that raise events come with the chat issue, and nothing calls it yet.
 */
public class ChatRoomEventHandler {
}
