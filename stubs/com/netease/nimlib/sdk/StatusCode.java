package com.netease.nimlib.sdk;

/** Stand-in for NetEase NIM's StatusCode (com.netease.nimlib.sdk): the online states the stand-in reports. */
public enum StatusCode {
    INVALID,
    LOGINED
}
