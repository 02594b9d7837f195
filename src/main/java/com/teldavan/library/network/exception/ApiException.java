package com.teldavan.library.network.exception;

import java.io.IOException;

/**
 * A failed request: the server's error code (1009 = no data), the HTTP status when the answer was
 * not a success, or -1 when no answer came. An IOException, so the answer's converter can raise it.
 */
public class ApiException extends IOException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
