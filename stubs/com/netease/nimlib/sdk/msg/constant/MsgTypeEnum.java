package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for NetEase NIM's MsgTypeEnum (com.netease.nimlib.sdk.msg.constant): the message types the app tests for. */
public enum MsgTypeEnum {
    text,
    tip
}
