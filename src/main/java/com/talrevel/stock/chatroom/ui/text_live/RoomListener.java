package com.talrevel.stock.chatroom.ui.text_live;

import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;

/** The host of a text-live room, told which live and which recorded video the user picks. */
public interface RoomListener {

    void onRoomSelected(LiveRoomEntity2.Room room);

    void onVideoSelected(int videoId);
}
