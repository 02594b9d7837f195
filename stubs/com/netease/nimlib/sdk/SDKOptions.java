package com.netease.nimlib.sdk;

/** Stand-in for NetEase NIM's SDKOptions (com.netease.nimlib.sdk): the stand-in SDK has no options. */
public class SDKOptions {
}
