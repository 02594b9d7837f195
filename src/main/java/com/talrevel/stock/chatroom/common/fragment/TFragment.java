package com.talrevel.stock.chatroom.common.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/** Base of the chat-room pages: a handler on the main thread for their delayed tasks. */
public class TFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }
}
