package com.talrevel.stock.data.entity;

/**
 * One followed topic; its dynamicType code ("100".."113") picks the row that shows it.
 */
public class TopicData {

    private String dynamicType;

    public String getDynamicType() {
        return dynamicType;
    }
}
