package com.bramevan.library.widget.pultorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for the previous page when pulled down at its top and for the next page
 * when scrolled to its last row.
 */
public class SmallPullToRefreshListView extends PullToRefreshBase<ListView> {

    public SmallPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Only after the list has moved: a short first page that fits does not load more.
                if (first > 0 && first + visible >= total) {
                    onScrolledToEnd();
                }
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        int count = listView.getChildCount();
        return count > 0 && listView.getLastVisiblePosition() == listView.getCount() - 1
                && listView.getChildAt(count - 1).getBottom() <= listView.getHeight();
    }
}
