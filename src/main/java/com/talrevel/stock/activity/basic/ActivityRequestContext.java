/*
 * Carries a screen's opening values and a request's id and parameters as one Serializable object,
 * so SystemBasicActivity can put it in the Intent extra "initRequest" and read it back in the next
 * screen's onCreate. Fields stay null, 0 or false until set, and the int constructor sets only the
 * request id. Putting it in an Intent serializes every field, so the parameter list and its
 * elements must be serializable too.
 */
package com.talrevel.stock.activity.basic;

import com.talrevel.stock.data.entity.KeyValueData;

import java.io.Serializable;
import java.util.List;

/**
 * What one screen hands to the next, or to the request layer: the request id with its parameters,
 * and the values a page is opened with (title, url, user, stock, ...).
 */
public class ActivityRequestContext implements Serializable {

    /**
     * Read by SystemBasicActivity.addRequestToRequestCache to choose the request; it is 0 when the
     * no-argument constructor is used.
     */
    private int requestID;
    /**
     * Passed as it is to HttpRequester; it is null unless set.
     */
    private List<KeyValueData> keyValueDatas;
    /**
     * RequestContextBuilder stores a stock's market here.
     */
    private String tag;
    private boolean fragmentRequest;

    /**
     * TitledPageActivity shows a non-empty title as the page title. SettingsActivity reads title,
     * content and url as the text to share, and WebActivity loads url.
     */
    private String title;
    private String content;
    private String url;
    private int type;
    private boolean boo;
    private int curPage;

    /**
     * RequestContextBuilder stores a stock's security type here.
     */
    private String id;
    private String fid;
    private String userId;
    private String userName;
    private String userPhone;
    private String verifyCode;
    private String relationName;
    private int friendType;
    private int replyType;

    private String stockCode;
    private int userTradeType;
    private int buySellType;

    /**
     * Used by SystemBasicActivity when a screen is opened without the extra, so initRequest is
     * never null in its subclasses.
     */
    public ActivityRequestContext() {
    }

    public ActivityRequestContext(int requestId) {
        this.requestID = requestId;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this request.
     */
    public List<KeyValueData> getKeyValueDatas() {
        return keyValueDatas;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setKeyValueDatas(List<KeyValueData> keyValueDatas) {
        this.keyValueDatas = keyValueDatas;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFragmentRequest(boolean fragmentRequest) {
        this.fragmentRequest = fragmentRequest;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBoo(boolean boo) {
        this.boo = boo;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setUserTradeType(int userTradeType) {
        this.userTradeType = userTradeType;
    }

    public void setBuySellType(int buySellType) {
        this.buySellType = buySellType;
    }
}
