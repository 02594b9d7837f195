package com.talrevel.stock.data.entity;

/**
 * Answer of request 370: a payment's result; paystatus "1" = paid, "0" = failed (with a phone
 * number to call).
 */
public class PayResultData {

    private String paystatus;
    private String title;
    private String content;
    private String telphone;

    public String getPaystatus() {
        return paystatus;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTelphone() {
        return telphone;
    }
}
