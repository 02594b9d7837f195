package com.xiaomi.mipush.sdk;

/**
 * Stand-in for Xiaomi MiPush's ErrorCode: the result code of a command that succeeded.
 */
public class ErrorCode {
    public static final long SUCCESS = 0;
}
