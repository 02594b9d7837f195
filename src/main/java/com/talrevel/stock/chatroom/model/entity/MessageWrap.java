package com.talrevel.stock.chatroom.model.entity;

/** A chat-room message as the pages show it: who sent it and its text. */
public class MessageWrap {

    private String nick;
    private String content;

    public MessageWrap(String nick, String content) {
        this.nick = nick;
        this.content = content;
    }

    public String getNick() {
        return nick;
    }

    public String getContent() {
        return content;
    }
}
