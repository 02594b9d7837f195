package com.talrevel.stock.util;

/**
 * A page (fragment) that wants the back key first; true means it handled it.
 */
public interface BackKeyHandler {
    boolean handleBackKey();
}
