package com.talrevel.stock.chatroom.common;

import com.google.gson.Gson;

/** The one Gson the chat code parses backend answers with. */
public class GsonHelper {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
