package com.talrevel.stock.push;

/**
 * Type codes choose which token slot SubmitTokenManager reads and writes.
 */
public interface SubmitPushTokenInterface {

    /**
     * @param type 0：华为   1：小米   2：信鸽
     */
    void submitToken(int type, String token);
}
