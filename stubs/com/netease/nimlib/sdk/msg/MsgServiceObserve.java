package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

/** Stand-in for NetEase NIM's MsgServiceObserve (com.netease.nimlib.sdk.msg); got from NIMClient.getService. */
public interface MsgServiceObserve {
    /** register true adds the observer, false removes it. */
    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);
}
