package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The header row over one strategy type's group in the pick lists (item type 8): the group's place
 * (0 for the first) and its title.
 */
public class StrategyHeader implements MultiItemEntity {
    private final int type;
    private final String title;

    public StrategyHeader(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return 8;
    }
}
