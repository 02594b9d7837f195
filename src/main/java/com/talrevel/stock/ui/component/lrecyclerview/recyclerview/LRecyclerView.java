/*
 * Adds a load-more hook to RecyclerView: each time scrolling stops, it checks whether the last
 * adapter row is visible and, if so, calls the listener.
 */
package com.talrevel.stock.ui.component.lrecyclerview.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that can ask for more rows: with load-more enabled, a scroll that comes to rest
 * on the last row calls the OnLoadMoreListener.
 */
public class LRecyclerView extends RecyclerView {

    private boolean loadMoreEnabled = true;
    private OnLoadMoreListener onLoadMoreListener;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only LinearLayoutManagers (grids included) are asked for the last visible row; any other
        // manager never triggers loading.
        if (state != SCROLL_STATE_IDLE || !loadMoreEnabled || onLoadMoreListener == null
                || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // E.g. 20 rows with row 19 visible calls onLoadMore; it fires again on every stop at the
        // end, so the listener must ignore repeats while loading or turn load-more off.
        if (last == getAdapter().getItemCount() - 1) {
            onLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
