package com.talrevel.stock.data.entity;

/**
 * One topic of a feed; its dynamicType code ("100".."113") picks the row that shows it. The hot
 * feed (FindDynamicTabFragment) shows its author, time and text, and opens its page at url.
 */
public class TopicData {

    private String dynamicType;
    private String userName;
    private String time;
    private String content;
    private String url;

    public String getDynamicType() {
        return dynamicType;
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
