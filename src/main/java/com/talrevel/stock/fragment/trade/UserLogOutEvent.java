package com.talrevel.stock.fragment.trade;

/**
 * EventBus event posted when the user logs out; the me tab reloads its data.
 */
public class UserLogOutEvent {
}
