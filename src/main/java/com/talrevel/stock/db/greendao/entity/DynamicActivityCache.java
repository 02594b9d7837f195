package com.talrevel.stock.db.greendao.entity;

/**
 * One cached page of a news or topic list, as stored by DaoUtil.
 */
public class DynamicActivityCache {

    private final String data;

    public DynamicActivityCache(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
