package com.hz.hkus.quotes.base;

import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

/**
 * The adapter of a stock list shown under a sort header (SortHeaderViewHolder).
 */
public abstract class BaseSortQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseSortQuickAdapter(int layoutResId) {
        super(layoutResId);
    }
}
