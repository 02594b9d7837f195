package com.baidu.ocr.sdk.model;

/** Stand-in for Baidu OCR's AccessToken (com.baidu.ocr.sdk.model). */
public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
