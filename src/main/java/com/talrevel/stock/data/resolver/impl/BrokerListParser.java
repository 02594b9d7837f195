package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.data.entity.BrokerData;

import java.util.List;

/**
 * Reads the broker list (request 257), a JSON array of brokers; null if it cannot be read.
 */
public class BrokerListParser {

    public static List<BrokerData> parseBrokerList(String json) {
        try {
            return new Gson().fromJson(json, new TypeToken<List<BrokerData>>() {
            }.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
