package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * One request parameter: a name and its value, sent by HttpRequester as a form field. The value is
 * kept as text (numbers and other objects are written with toString); a null value stays null.
 */
public class KeyValueData implements Serializable {

    private String key;
    private String value;

    public KeyValueData() {
    }

    public KeyValueData(String key, Object value) {
        this.key = key;
        this.value = value == null ? null : value.toString();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
