package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (com.chad.library, not on Maven
 * Central): an item that tells BaseMultiItemQuickAdapter which of its layouts renders it.
 */
public interface MultiItemEntity {
    int getItemType();
}
