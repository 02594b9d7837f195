package com.talrevel.stock.db.greendao.entity;

/**
 * The cached answer of one request of the "me" tab, as stored by DaoUtil.
 */
public class MyTabActivityCache {

    private final String data;

    public MyTabActivityCache(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
