package com.xiaomi.mipush.sdk;

/**
 * Stand-in for Xiaomi MiPush's MiPushClient: the names of its commands.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
}
