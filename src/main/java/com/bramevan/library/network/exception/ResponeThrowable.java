package com.bramevan.library.network.exception;

/**
 * The error a request hands to its view: every failure of a request stream is wrapped in one.
 */
public class ResponeThrowable extends Exception {

    public ResponeThrowable(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
