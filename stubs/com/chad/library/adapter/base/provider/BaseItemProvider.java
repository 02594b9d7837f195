package com.chad.library.adapter.base.provider;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseItemProvider (com.chad.library, not on Maven
 * Central): renders the rows of one view type in a MultipleItemRvAdapter.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /** A click on the row, when the adapter has no OnItemClickListener. */
    public void onClick(V helper, T data, int position) {
    }
}
