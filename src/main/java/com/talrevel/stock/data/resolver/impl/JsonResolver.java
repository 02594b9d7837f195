package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns a JSON answer into its entity class with Gson (field names are the JSON names).
 */
public class JsonResolver {

    private static final Gson GSON = new Gson();

    /**
     * Null for null or empty text, and for text that is not JSON of that shape.
     */
    public static <T> T parse(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return parse(json, type);
    }
}
