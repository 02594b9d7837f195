package com.talrevel.stock.activity.basic;

/**
 * Base of the screens that share content.
 */
public abstract class SystemBasicShareActivity extends SystemBasicActivity {
}
