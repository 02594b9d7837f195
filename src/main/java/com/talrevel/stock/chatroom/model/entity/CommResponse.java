package com.talrevel.stock.chatroom.model.entity;

/** A backend answer of the form {result, code, data}: result "1" when the request was served. */
public class CommResponse<T> {

    private String result;
    private int code;
    private T data;

    public String getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
