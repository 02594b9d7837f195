package com.talrevel.stock.data.entity;

/**
 * Answer of request 327 (subscribing to a genius): the dialog to show, and the result handed back
 * to the web page (subscribeGeniusData).
 */
public class SubscribeResponse {

    private String code;
    private String title;
    private String content;
    private String url;
    private String result;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getResult() {
        return result;
    }
}
