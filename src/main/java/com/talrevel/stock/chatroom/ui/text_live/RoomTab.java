package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;

/** A tab of the text-live room: its title, its page and the page's arguments. */
public class RoomTab {

    private final String title;
    private final Class<? extends RoomTabFragment> fragmentClass;
    private final Bundle bundle;

    public RoomTab(String title, Class<? extends RoomTabFragment> fragmentClass, Bundle bundle) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.bundle = bundle;
    }

    public String getTitle() {
        return title;
    }

    public Class<? extends RoomTabFragment> getFragmentClass() {
        return fragmentClass;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
