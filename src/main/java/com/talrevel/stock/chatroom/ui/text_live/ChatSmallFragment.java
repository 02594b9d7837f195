/*
 * Shows chat messages as plain text rows over a video and takes a typed message, handing it to the
 * owner's SmallChatCallback, which sends it and answers whether that worked. The owner also sets
 * the visibility of the bar and of its input line, and pushes each message in through
 * forwardChatMessage. Views exist only after onCreateView, and every method that touches them
 * checks for null first, so calls made earlier do nothing.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;

/**
 * The chat bar over a video in landscape: the room's messages and a line to write one. What is
 * written goes to the callback, which says whether it was sent.
 */
public class ChatSmallFragment extends Fragment {

    public interface SmallChatCallback {
        boolean onChatSent(String content, String chatRoomId);

        /**
         * Called on each tap of the full-screen button; the fragment keeps no full-screen state of
         * its own.
         */
        void onFullScreenToggle();
    }

    private SmallChatCallback callback;
    private LinearLayout messages;
    private View inputBar;
    private EditText input;

    /**
     * The chat room id stored here is read back from the arguments each time a message is sent.
     */
    public static ChatSmallFragment newInstance(String chatRoomId, String userId) {
        Bundle args = new Bundle();
        args.putString("chatRoomId", chatRoomId);
        args.putString("userId", userId);
        ChatSmallFragment fragment = new ChatSmallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(SmallChatCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_small_fragment, container, false);
        messages = view.findViewById(R.id.chatSmallMessages);
        inputBar = view.findViewById(R.id.chatSmallInputBar);
        input = view.findViewById(R.id.chatSmallInput);
        view.findViewById(R.id.chatSmallSend).setOnClickListener(v -> send());
        view.findViewById(R.id.chatSmallFull).setOnClickListener(v -> {
            if (callback != null) {
                callback.onFullScreenToggle();
            }
        });
        return view;
    }

    private void send() {
        String content = input.getText().toString().trim();
        // Blank input, including input that is only spaces, sends nothing; so does a missing
        // callback.
        if (content.isEmpty() || callback == null) {
            return;
        }
        // The input is cleared only when the callback reports success, so a failed send leaves the
        // text in place to try again.
        if (callback.onChatSent(content, getArguments().getString("chatRoomId"))) {
            clearInput();
        }
    }

    public void clearInput() {
        if (input != null) {
            input.setText("");
        }
    }

    public void setVisible(boolean visible) {
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setInputVisible(boolean visible) {
        if (inputBar != null) {
            inputBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isInputShown() {
        return inputBar != null && inputBar.getVisibility() == View.VISIBLE;
    }

    /** Busy while a message is being written. */
    public boolean isBusy() {
        // Focus alone counts as busy, as does any unsent text, so an empty but focused line is
        // still busy.
        return input != null && (input.hasFocus() || input.length() > 0);
    }

    public void forwardChatMessage(String msg, MessageWrap fullEntity) {
        // Messages that arrive before the view exists are dropped, not kept.
        if (messages == null) {
            return;
        }
        // Each message becomes one row appended at the bottom, using the same room_tab_row layout
        // as the text-live pages.
        TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.room_tab_row, messages, false);
        row.setText(msg);
        messages.addView(row);
    }
}
