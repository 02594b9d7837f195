package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.FindDynamicResponse;

/**
 * Reads a page of topics (requests 471 and 705); null if it cannot be read.
 */
public class FindDynamicResolver {

    public static FindDynamicResponse parse(String json) {
        return JsonResolver.parse(json, FindDynamicResponse.class);
    }
}
