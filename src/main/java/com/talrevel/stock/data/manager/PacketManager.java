package com.talrevel.stock.data.manager;

import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * Opens the pages of the packet (锦囊) module.
 */
public class PacketManager {

    public static void openPacketList(SystemBasicActivity activity, int type) {
        PageOpener.route("/packet/list").withInt("type", type).navigation(activity);
    }
}
