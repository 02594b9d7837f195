/*
 * Holds two lists: title entries pairing a list type number with its display name, and the ETF
 * rows of one page. The fields have getters but no setters or constructor, so they keep whatever
 * the object was built with, or null if nothing filled them.
 */
package com.hz.hkus.entity;

import java.util.List;

/**
 * The HK ETF lists: the list types (titles) and one page of the asked type's ETFs.
 */
public class HKETFBean implements RefreshListInterface {
    private List<TitlelistBean> titlelist;
    private List<ListsBean> lists;

    public List<TitlelistBean> getTitlelist() {
        return titlelist;
    }

    /**
     * Serves the ETF rows for RefreshListInterface; it returns the held list itself, null when
     * never filled.
     */
    @Override
    public List<ListsBean> getList() {
        return lists;
    }

    /**
     * A list type as a number, paired with the name shown for it.
     */
    public static class TitlelistBean {
        private int listtype;
        private String listname;

        public int getListtype() {
            return listtype;
        }

        public String getListname() {
            return listname;
        }
    }

    /** An ETF: name, code, market, inner code, leverage, rate (reservedvalue) and price (nowp). */
    public static class ListsBean {
        /**
         * Every value is kept as a string, numbers included, so nothing is parsed here.
         */
        private String stockname;
        private String stockcode;
        private String market;
        private String innercode;
        private String leverrate;
        private String reservedvalue;
        private String nowp;

        public String getStockname() {
            return stockname;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getMarket() {
            return market;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getLeverrate() {
            return leverrate;
        }

        public String getReservedvalue() {
            return reservedvalue;
        }

        public String getNowp() {
            return nowp;
        }
    }
}
