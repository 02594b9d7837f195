package com.bramevan.library.rxjava;

/**
 * Makes a request anew each time it is (re)started.
 */
public interface RequestFactory<T> {
    T apply();
}
