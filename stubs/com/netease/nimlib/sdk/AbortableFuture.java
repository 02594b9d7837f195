package com.netease.nimlib.sdk;

/**
 * Stand-in for NetEase NIM's AbortableFuture (com.netease.nimlib.sdk): a request whose result goes to
 * the callback set on it, on the main thread, unless it is aborted first.
 */
public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);

    boolean abort();
}
