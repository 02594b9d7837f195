package com.talrevel.stock.data.entity;

/**
 * Told the outcome of a course payment; result 0 means paid.
 */
public interface PayResultCallBack {
    void onResult(int result, Object data);
}
