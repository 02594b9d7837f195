package com.talrevel.stock.chatroom;

/**
 * The chat-room event handler ChatRoomManager.registerListeners installs on ImRegistry at start.
 * The chat rooms (TextLiveActivity, LivePlayFragment) observe NIM's chat-room service themselves,
 * so it handles no event and has no members.
 */
public class ChatRoomEventHandler {
}
