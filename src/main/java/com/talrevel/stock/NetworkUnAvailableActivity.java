package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * Opened from the "network unavailable" bar: tells the user the network cannot be reached and how to
 * check the phone's connection.
 */
public class NetworkUnAvailableActivity extends TitledPageActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.network_unavailable_activity;
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.network_unavailable_title);
    }
}
