package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * One topic of a feed; its dynamicType code ("100".."113") picks the row that shows it. The hot
 * feed (FindDynamicTabFragment) shows its author, time and text, and opens its page at url. The
 * attention feed (FindAttentionAdapter) also shows the author's id, a post's images, a video's
 * cover and length, a live's state ("1" on air) and a quote's stock.
 */
public class TopicData {

    private String dynamicType;
    private String userName;
    private String time;
    private String content;
    private String url;
    private String userId;
    private List<String> images;
    private String cover;
    private String duration;
    private String liveState;
    private String stockName;
    private String stockCode;
    private String innerCode;
    private String market;
    private String price;
    private String rate;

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

    public String getUserId() {
        return userId;
    }

    public List<String> getImages() {
        return images;
    }

    public String getCover() {
        return cover;
    }

    public String getDuration() {
        return duration;
    }

    public String getLiveState() {
        return liveState;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getMarket() {
        return market;
    }

    public String getPrice() {
        return price;
    }

    public String getRate() {
        return rate;
    }
}
