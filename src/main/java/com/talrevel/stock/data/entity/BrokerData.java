/*
 * Holds a broker's id, download address, channel, package name and scheme, each with a getter and
 * setter and no logic. Values are stored exactly as given, with no checks or defaults, so any
 * field may be null until it is set or filled.
 */
package com.talrevel.stock.data.entity;

/**
 * A broker for account opening and trading (request 257's list, or set from the web page).
 */
public class BrokerData {

    /**
     * None of these fields is checked for null or empty text.
     */
    private String brokerID;
    private String downUrl;
    private String channel;
    private String packageName;
    private String scheme;

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
