package com.talrevel.stock.data.entity;

/**
 * The "msg" of a force-logout notification: type "1" is a login on another device (identified by
 * its imei), type "2" carries its own text.
 */
public class ForceLogoutData {

    private String type;
    private String text;
    private String content;
    private String imei;
    private String customMobile;
    private String userMobile;
    private int isSetPassword;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return content;
    }

    public String getImei() {
        return imei;
    }

    public String getCustomMobile() {
        return customMobile;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public int getIsSetPassword() {
        return isSetPassword;
    }
}
