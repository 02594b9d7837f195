package com.talrevel.stock.chatroom;

/**
 * Receives the chat rooms' messages once ImRegistry holds it. ChatRoomManager installs one at start;
 * the chat-room screens that read messages come with the chat issue, and nothing calls it yet.
 */
public class ChatRoomMessageListener {
}
