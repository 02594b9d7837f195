package com.talrevel.stock.data.entity;

/**
 * The kinds of page a deep link (intent extra "urlType") opens in MainActivity.
 */
public enum BrowserUrlTypeEnum {
    BBS("1"),
    USER("2"),
    STOCK("3"),
    STOCK_CONCEPT("4"),
    STOCK_BLOCK("5"),
    NEWS("6"),
    HTML5("7");

    private final String value;

    BrowserUrlTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
