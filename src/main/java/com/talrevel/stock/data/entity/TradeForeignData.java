package com.talrevel.stock.data.entity;

/**
 * Foreign-market trade data; only its list item type is named in the code.
 */
public class TradeForeignData {

    public static class ListBean {
    }
}
