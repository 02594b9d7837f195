package com.hz.hkus.entity;

import java.util.List;

/**
 * An answer of the strategy server: its data (a non-zero code never gets here: it is an
 * ApiException).
 */
public class JsonEntity<T> implements RefreshListInterface {
    private T data;

    public T getData() {
        return data;
    }

    /** The data, when it is a list. */
    @Override
    public List getList() {
        return data instanceof List ? (List) data : null;
    }
}
