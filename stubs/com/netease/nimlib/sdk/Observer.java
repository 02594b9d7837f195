package com.netease.nimlib.sdk;

import java.io.Serializable;

/** Stand-in for NetEase NIM's Observer (com.netease.nimlib.sdk): gets the events it is registered for. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
