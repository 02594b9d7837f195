/*
 * Gives each share type a fixed int code, read back through getValue; NIVICE_CLASS carries 1.
 */
package com.talrevel.stock.data.entity;

/**
 * Share types passed to ShareHelper.
 */
public enum ShareTypeEnum {
    NIVICE_CLASS(1);

    private final int value;

    ShareTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
