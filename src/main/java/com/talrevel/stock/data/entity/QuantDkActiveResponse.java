package com.talrevel.stock.data.entity;

/**
 * Answer of request 797 (the quant DK product): code 0 = activated, else message says why; and the
 * sign-in state shown by QuantDKSignView (buyflag "-1"/"0"/"1", signstatus, signcount, alertsign
 * "1" = show the sign dialog) with the quant DK page's share (the summary above the share buttons,
 * the shared title, text and address), answers of 797 with action signinfo.
 */
public class QuantDkActiveResponse {

    private int code;
    private String message;
    private String tipmess;
    private String signtext;
    private String buyflag;
    private String alertsign;
    private String signstatus;
    private String signcount;
    private String sharesummary;
    private String sharetitle;
    private String sharecontent;
    private String shareurl;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTipmess() {
        return tipmess;
    }

    public String getSigntext() {
        return signtext;
    }

    public String getBuyflag() {
        return buyflag;
    }

    public String getAlertsign() {
        return alertsign;
    }

    public String getSignstatus() {
        return signstatus;
    }

    public String getSigncount() {
        return signcount;
    }

    public String getSharesummary() {
        return sharesummary;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public String getShareurl() {
        return shareurl;
    }
}
