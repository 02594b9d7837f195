package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.SubscribeResponse;

/**
 * Reads the answer of a subscription (request 327); null if it cannot be read.
 */
public class SubscribeResponseParser {

    public static SubscribeResponse parse(String json) {
        return JsonResolver.parse(json, SubscribeResponse.class);
    }
}
