package com.talrevel.stock.chatroom;

/**
 * The chat-room message listener ChatRoomManager.registerListeners installs on ImRegistry at start.
 * The chat rooms (TextLiveActivity, LivePlayFragment) take their messages from NIM's
 * ChatRoomServiceObserver themselves, so it receives none and has no members.
 */
public class ChatRoomMessageListener {
}
