package com.baidu.ocr.sdk.model;

/** Stand-in for Baidu OCR's IDCardResult (com.baidu.ocr.sdk.model): the recognition answer as JSON. */
public class IDCardResult {
    private String jsonRes;

    public String getJsonRes() {
        return jsonRes;
    }
}
