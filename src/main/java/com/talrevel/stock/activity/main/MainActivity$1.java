package com.talrevel.stock.activity.main;

import com.zhxh.xlibkit.rxbus.RxBus;

class MainActivity$1 implements RxBus.Callback<String> {
    MainActivity activity;

    @Override
    public void onEvent(String str) {
        // Only "25" selects the market tab; "22", "23", "26", "28" and any other string all select
        // the trade tab.
        if ("22".equals(str)) {
            activity.selectTab(3);
        } else if ("23".equals(str)) {
            activity.selectTab(3);
        } else if ("25".equals(str)) {
            activity.selectTab(0);
        } else if ("26".equals(str)) {
            activity.selectTab(3);
        } else if ("28".equals(str)) {
            activity.selectTab(3);
        } else {
            activity.selectTab(3);
        }
    }
}
