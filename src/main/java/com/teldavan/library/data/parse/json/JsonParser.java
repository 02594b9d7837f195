package com.teldavan.library.data.parse.json;

import com.google.gson.Gson;
import com.teldavan.library.data.model.CommonData;

/**
 * Reads the quote server's JSON answers with Gson; null when the text is not the type's JSON.
 */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static CommonData parseCommon(String json) {
        return parse(json, CommonData.class);
    }

    public static <T> T parse(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
