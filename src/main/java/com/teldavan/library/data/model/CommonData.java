package com.teldavan.library.data.model;

/**
 * The result code every answer carries: 0 is success.
 */
public class CommonData {
    private int resultcode;

    public int getResultCode() {
        return resultcode;
    }
}
