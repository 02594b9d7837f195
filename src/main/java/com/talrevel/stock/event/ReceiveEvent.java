package com.talrevel.stock.event;

/**
 * EventBus event posted when the web page calls goReceive (the user takes what the page offers),
 * just before the page closes.
 */
public class ReceiveEvent {
}
