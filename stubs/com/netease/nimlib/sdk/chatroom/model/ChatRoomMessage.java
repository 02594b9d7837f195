package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

/** Stand-in for NetEase NIM's ChatRoomMessage (com.netease.nimlib.sdk.chatroom.model): a message received in a chat room. */
public interface ChatRoomMessage {
    MsgTypeEnum getMsgType();

    Map<String, Object> getRemoteExtension();

    /** The chat room's id. */
    String getSessionId();

    /** The text of a text message. */
    String getContent();

    /** The sender's nickname. */
    String getFromNick();
}
