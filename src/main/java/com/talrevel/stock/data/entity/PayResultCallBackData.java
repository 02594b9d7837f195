package com.talrevel.stock.data.entity;

/**
 * Sent to the web page as JSON (coursePaymentCallBack) after a course payment.
 */
public class PayResultCallBackData {

    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
