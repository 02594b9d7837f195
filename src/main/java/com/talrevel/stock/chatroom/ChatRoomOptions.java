/*
 * Gives fixed ChatRoomCallback answers: chat and sound are always on, and reconnecting is allowed
 * only while the app user is not logged in.
 */
package com.talrevel.stock.chatroom;

import com.talrevel.stock.data.manager.UserManager;

public class ChatRoomOptions implements ChatRoomCallback {

    @Override
    public boolean shouldReconnect() {
        return !UserManager.isLogin();
    }

    @Override
    public boolean isChatEnabled() {
        return true;
    }

    @Override
    public boolean isSoundEnabled() {
        return true;
    }
}
