package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.UserData;

/**
 * Reads the login answer (request 449); null if it cannot be read.
 */
public class UserDataResolver {

    public static UserData parseUserData(String json) {
        return JsonResolver.parse(json, UserData.class);
    }
}
