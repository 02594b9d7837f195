package com.talrevel.stock.fragment.trade;

/**
 * EventBus event posted after the user logs in; the tabs that show account data refresh.
 */
public class TradeStateEvent {
}
