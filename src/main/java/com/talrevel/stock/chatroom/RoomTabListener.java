package com.talrevel.stock.chatroom;

/** A chat-room page that reports to a listener of type L (the room's host). */
public interface RoomTabListener<L> {

    void setListener(L listener);
}
