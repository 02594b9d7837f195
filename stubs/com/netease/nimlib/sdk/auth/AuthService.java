package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

/** Stand-in for NetEase NIM's AuthService (com.netease.nimlib.sdk.auth); got from NIMClient.getService. */
public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);
}
