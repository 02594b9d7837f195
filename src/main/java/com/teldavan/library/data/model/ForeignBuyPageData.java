package com.teldavan.library.data.model;

/**
 * Whether a trade of the stock must be confirmed first, and the text to confirm (request 22).
 */
public class ForeignBuyPageData {
    private String confirmmsg;
    private boolean needconfirm;

    public String getConfirmmsg() {
        return confirmmsg;
    }

    public boolean getNeedConfirm() {
        return needconfirm;
    }
}
