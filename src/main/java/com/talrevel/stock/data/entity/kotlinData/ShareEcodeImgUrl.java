package com.talrevel.stock.data.entity.kotlinData;

/**
 * Answer of request 799: the address of the share QR-code image, kept by MyApplication.
 */
public class ShareEcodeImgUrl {

    private String url;
}
