package com.talrevel.stock.event;

/**
 * Sticky EventBus event: the main screen shows the market guide image.
 */
public class MarketGuideEvent {
}
