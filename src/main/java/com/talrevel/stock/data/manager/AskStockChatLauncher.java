/*
 * Opens the chat from the given screen, through that screen's own moveNextActivity.
 */
package com.talrevel.stock.data.manager;

import com.talrevel.stock.AskStockChatActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * Opens the ask-a-stock chat (AskStockChatActivity).
 */
public class AskStockChatLauncher {

    public static void launch(SystemBasicActivity activity) {
        // The request context is built with no arguments, so no stock or id is set for the chat
        // here.
        activity.moveNextActivity(AskStockChatActivity.class, new ActivityRequestContext());
    }
}
