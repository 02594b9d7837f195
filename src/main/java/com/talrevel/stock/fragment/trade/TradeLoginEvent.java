package com.talrevel.stock.fragment.trade;

/**
 * EventBus event posted when the user logs in to trading; the my-stocks tab refreshes.
 */
public class TradeLoginEvent {
}
