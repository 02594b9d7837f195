package com.talrevel.stock.data.entity;

/**
 * A subscribed stock, listed by MyApplication (mSubscribeStockList); no code reads its members.
 */
public class SubscribeStockData {
}
