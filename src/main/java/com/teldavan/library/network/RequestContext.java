package com.teldavan.library.network;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the quote server: its id and the parameters set on it, which go to the server as
 * form fields under the lower-case names of their setters. A screen also receives its stock in one
 * (the intent extra "initRequest").
 */
public class RequestContext implements Serializable {
    private int requestID;
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public RequestContext() {
    }

    public RequestContext(int requestId) {
        requestID = requestId;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestId) {
        requestID = requestId;
    }

    /** The parameters set so far, in the order they were set. */
    public Map<String, String> getParams() {
        return params;
    }

    private void put(String name, Object value) {
        if (value != null) {
            params.put(name, String.valueOf(value));
        }
    }

    public void setSymbol(String symbol) {
        put("symbol", symbol);
    }

    public void setMarket(String market) {
        put("market", market);
    }

    public void setStockMark(String stockMark) {
        put("stockmark", stockMark);
    }

    public String getStockMark() {
        return params.get("stockmark");
    }

    public void setStockCode(String stockCode) {
        put("stockcode", stockCode);
    }

    public String getStockCode() {
        return params.get("stockcode");
    }

    public void setStockName(String stockName) {
        put("stockname", stockName);
    }

    public String getStockName() {
        return params.get("stockname");
    }

    public void setInnerCode(String innerCode) {
        put("innercode", innerCode);
    }

    public String getInnerCode() {
        return params.get("innercode");
    }

    public void setNiuguToken(String token) {
        put("usertoken", token);
    }

    public void setTradeToken(String tradeToken) {
        put("tradetoken", tradeToken);
    }

    public void setFlowno(String flowno) {
        put("flowno", flowno);
    }

    public void setIsshort(String isshort) {
        put("isshort", isshort);
    }

    public void setFundAccount(String fundAccount) {
        put("fundaccount", fundAccount);
    }

    public void setStep(int step) {
        put("step", step);
    }

    public void setStart(int start) {
        put("start", start);
    }

    public void setEnd(int end) {
        put("end", end);
    }

    public void setTimeType(int timeType) {
        put("timetype", timeType);
    }

    /** 0 when none was set. */
    public int getTimeType() {
        return params.containsKey("timetype") ? Integer.parseInt(params.get("timetype")) : 0;
    }

    public void setDeviceId(String deviceId) {
        put("deviceid", deviceId);
    }

    public void setStrictDevice(int strictDevice) {
        put("strictdevice", strictDevice);
    }

    public void setAuto(int auto) {
        put("auto", auto);
    }

    public void setTime(String time) {
        put("time", time);
    }

    public void setCapability(int capability) {
        put("capability", capability);
    }

    /** The kind of data asked for; for charts the price adjustment (0 none, 1 before, 2 after). */
    public void setType(int type) {
        put("type", type);
    }

    public int getType() {
        return params.containsKey("type") ? Integer.parseInt(params.get("type")) : 0;
    }

    public void setStartDate(String startDate) {
        put("startdate", startDate);
    }
}
