package com.netease.nimlib.sdk.msg.model;

/** Stand-in for NetEase NIM's CustomNotification (com.netease.nimlib.sdk.msg.model): a notification with a text content. */
public class CustomNotification {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
