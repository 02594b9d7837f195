package com.talrevel.stock.fragment.trade;

/**
 * EventBus event posted when a login is given up, so trade pages refresh their state.
 */
public class TradeRefreshEvent {
}
