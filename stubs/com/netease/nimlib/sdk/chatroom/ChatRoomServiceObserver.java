package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/** Stand-in for NetEase NIM's ChatRoomServiceObserver (com.netease.nimlib.sdk.chatroom); got from NIMClient.getService. */
public interface ChatRoomServiceObserver {
    /** register true adds the observer, false removes it. */
    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);
}
