package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.fragment.TabFragment;

/** A page of the text-live room: a line at the top and a list of rows under it. */
public class RoomTabFragment extends TabFragment {

    protected TextView header;
    protected ScrollView scroll;
    protected LinearLayout rows;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_tab_list, container, false);
        header = view.findViewById(R.id.roomTabHeader);
        scroll = view.findViewById(R.id.roomTabScroll);
        rows = view.findViewById(R.id.roomTabRows);
        return view;
    }

    /** Adds a row of text to the list; a listener makes it clickable. */
    protected TextView addRow(CharSequence text, View.OnClickListener listener) {
        TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.room_tab_row, rows, false);
        row.setText(text);
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        rows.addView(row);
        return row;
    }
}
