package com.talrevel.stock.exception;

/** A failure the app explains to the user in its message (e.g. "网络断开"). */
public class ApplicationException extends Exception {

    public ApplicationException(String message) {
        super(message);
    }
}
