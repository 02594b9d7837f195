package com.talrevel.stock.fragment.basic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

/**
 * A page holding one list (id recyclerView, in a SwipeRefreshLayout for pull to refresh): the
 * subclass sets recyclerAdapter in initViews() or recyclerViewAdapter in onActivityCreated(); rows
 * report onItemClick, the end of the list onLoadMore (until showNoMoreData), and answers to
 * sendRequest come back through onRequestSuccess, answers to the requests the page queues on its
 * screen through onRequestResult.
 */
public abstract class BaseLazyLoadRecyclerListFragment extends BaseLazyLoadFragment {
    protected LRecyclerView recyclerView;
    protected LRecyclerViewAdapter recyclerAdapter;
    protected LRecyclerViewAdapter recyclerViewAdapter;
    private SwipeRefreshLayout refreshLayout;
    private boolean noMoreData;

    /** The page's layout under its other name: a page gives getLayoutId or this. */
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return getLayoutResId();
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        if (recyclerView.getParent() instanceof SwipeRefreshLayout) {
            refreshLayout = (SwipeRefreshLayout) recyclerView.getParent();
            refreshLayout.setEnabled(false);
            refreshLayout.setOnRefreshListener(this::onRefresh);
        }
        recyclerView.setOnLoadMoreListener(() -> {
            if (!noMoreData) {
                onLoadMore();
            }
        });
        initViews();
        if (recyclerAdapter != null) {
            recyclerAdapter.setOnItemClickListener((itemView, position) -> onItemClick(position));
        }
    }

    public void initViews() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        onActivityCreated();
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.setOnItemClickListener((itemView, position) -> onItemClick(position));
        }
        super.onActivityCreated(savedInstanceState);
    }

    public void onActivityCreated() {
    }

    @Override
    public void onLazyLoad() {
        onPrepareData();
        onLoadData();
    }

    @Override
    public void onVisible() {
        // The bar is set last: the page's own show may hide it.
        onUserVisible(true);
        updateNetworkBar(false);
    }

    @Override
    public void onInvisible() {
        onUserVisible(false);
        onHidden();
    }

    public void onHidden() {
    }

    /** The list has no more pages: the end of the list no longer asks for one. */
    public void showNoMoreData() {
        noMoreData = true;
    }

    public void resetLoadMoreState() {
        noMoreData = false;
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    public void refreshComplete() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRequestResult(int requestId, String tag, String json) {
        onRequestSuccess(requestId, json, tag);
    }

    /** An answer to a request the page queued on its screen (addRequestToRequestCache). */
    @Override
    public void onDataResult(int requestId, String json) {
        onRequestResult(requestId, null, json);
    }

    @Override
    public void onRequestError(int requestId, Exception e) {
        refreshComplete();
    }

    public void onRequestSuccess(int requestId, String data, String header) {
    }

    protected void onRefresh() {
    }

    protected void onLoadMore() {
    }

    protected void onPrepareData() {
    }

    protected void onLoadData() {
    }

    protected void onItemClick(int position) {
    }

    public void onUserVisible(boolean visible) {
    }

    public void updateNetworkBar(boolean isForced) {
    }

    public void requestMyTabData() {
    }
}
