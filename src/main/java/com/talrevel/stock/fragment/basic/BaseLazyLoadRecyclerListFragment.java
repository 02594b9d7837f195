package com.talrevel.stock.fragment.basic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

/**
 * A page holding one list (id recyclerView, in a SwipeRefreshLayout for pull to refresh): the
 * subclass sets recyclerAdapter in initViews(); rows report onItemClick, the end of the list
 * onLoadMore, and answers to sendRequest come back through onRequestSuccess.
 */
public abstract class BaseLazyLoadRecyclerListFragment extends BaseLazyLoadFragment {
    protected LRecyclerView recyclerView;
    protected LRecyclerViewAdapter recyclerAdapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        if (recyclerView.getParent() instanceof SwipeRefreshLayout) {
            refreshLayout = (SwipeRefreshLayout) recyclerView.getParent();
            refreshLayout.setEnabled(false);
            refreshLayout.setOnRefreshListener(this::onRefresh);
        }
        recyclerView.setOnLoadMoreListener(this::onLoadMore);
        initViews();
        if (recyclerAdapter != null) {
            recyclerAdapter.setOnItemClickListener((itemView, position) -> onItemClick(position));
        }
    }

    public void initViews() {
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

    @Override
    public void onRequestError(int requestId, Exception e) {
        refreshComplete();
    }

    public void onRequestSuccess(int requestId, String data, String header) {
    }

    public void onRefresh() {
    }

    public void onLoadMore() {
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
