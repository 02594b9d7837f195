package com.talrevel.stock.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * The local stock code table: each entry is a two-character prefix followed by
 * "innerCode,name,?,code,market", as BasicVasWebFragment.toQuote reads it.
 */
public class StockListHolder {

    public static List<String> stockList = new ArrayList<>();
}
