package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.talrevel.stock.chatroom.RoomTabListener;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one live (argument "roomEntity"), under its state (直播中 or 未开播). Messages and
 * states are addressed by chat-room id; those for other rooms are ignored. They are kept while the
 * page has no view and shown when it gets one.
 */
public class LiveTabFragment extends RoomTabFragment implements RoomTabListener<RoomListener> {

    private final List<MessageWrap> messages = new ArrayList<>();
    private LiveRoomEntity2.Room room;
    private RoomListener listener;
    private boolean active;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        room = (LiveRoomEntity2.Room) getArguments().getSerializable("roomEntity");
        active = room.isLiving();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showState();
        for (MessageWrap message : messages) {
            showMessage(message);
        }
    }

    @Override
    public void setListener(RoomListener listener) {
        this.listener = listener;
    }

    /** Loads the room's messages again (through the room's host). */
    public void refresh() {
        if (listener != null) {
            listener.onRoomSelected(room);
        }
    }

    /** Whether the room is live now. */
    public boolean isActive() {
        return active;
    }

    public void addMessage(String chatRoomId, MessageWrap message) {
        if (!isThisRoom(chatRoomId)) {
            return;
        }
        messages.add(message);
        if (rows != null) {
            showMessage(message);
            scrollToLatest();
        }
    }

    /** The room's latest messages replace those shown (nextListExist: older ones exist, not shown here). */
    public void updateMessages(String chatRoomId, boolean nextListExist, List<MessageWrap> newMessages) {
        if (!isThisRoom(chatRoomId)) {
            return;
        }
        messages.clear();
        messages.addAll(newMessages);
        if (rows != null) {
            rows.removeAllViews();
            for (MessageWrap message : messages) {
                showMessage(message);
            }
            scrollToLatest();
        }
    }

    public void setRoomState(String chatRoomId, boolean alive) {
        if (!isThisRoom(chatRoomId)) {
            return;
        }
        active = alive;
        if (header != null) {
            showState();
        }
    }

    @Override
    public void onPageSelected() {
        if (scroll != null) {
            scrollToLatest();
        }
    }

    private boolean isThisRoom(String chatRoomId) {
        return TextUtils.equals(chatRoomId, room.getChatRoomId());
    }

    private void showState() {
        header.setVisibility(View.VISIBLE);
        header.setText(active ? "直播中" : "未开播");
    }

    private void showMessage(MessageWrap message) {
        addRow(message.getNick() + "：" + message.getContent(), null);
    }

    private void scrollToLatest() {
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
    }
}
