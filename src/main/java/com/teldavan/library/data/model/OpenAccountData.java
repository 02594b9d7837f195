package com.teldavan.library.data.model;

/**
 * The user's foreign-trade account (request 32): status 5 is open, with trades to be confirmed.
 */
public class OpenAccountData {
    private int waipantradeopenstatus;

    public int getWaipanTradeOpenStatus() {
        return waipantradeopenstatus;
    }
}
