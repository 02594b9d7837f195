/*
 * Drives a paged, pull-to-refresh list. initViews wires a SmartRefreshLayout to a RecyclerView and
 * to the adapter from createAdapter, and refresh or load-more gestures call loadPage with
 * pageIndex. loadPage subscribes to the subclass's requestPage. On success it hides the state
 * view, stops the spinners, passes the page to onDataLoaded and marks no more data when the page
 * is short; on failure it shows the no-data or no-network view. pageIndex is shared state:
 * onRefresh resets it, onLoadMore increments it, and finishLoading reads it to choose which
 * spinner to stop.
 */
package com.talrevel.stock.pick.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hz.hkus.entity.RefreshListInterface;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.tool.NetworkUtil;
import com.teldavan.library.network.NetworkTransformer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bramevan.library.network.exception.ApiObserver;
import com.bramevan.library.network.exception.ResponeThrowable;

import io.reactivex.Observable;

/**
 * T is the list adapter and M the page response, whose getList rows are counted against
 * getPageSize.
 */
public abstract class BaseRefreshListFragment<T extends BaseQuickAdapter, M extends RefreshListInterface> extends BaseLazyLoadFragment implements OnRefreshLoadMoreListener {
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected T adapter;
    /**
     * getStartPage runs while this base class is still being constructed, so an override must not
     * rely on its own subclass's fields.
     */
    protected int pageIndex = getStartPage();

    private View noNetView, networkBar;
    private TextView nonetContent, netSettingButton;


    /**
     * With show true, the list is swapped for the state view. When the network is up it reads as
     * no data; when it is down it reads as a network problem and also shows the settings button
     * and the bar. With show false, the list comes back.
     */
    protected void showStateView(boolean show) {
        if (show) {
            if (NetworkUtil.isNetworkAvailable()) {
                nonetContent.setText("暂无数据");
                netSettingButton.setVisibility(View.GONE);
                networkBar.setVisibility(View.GONE);
            } else {
                nonetContent.setText("网络不给力哦");
                netSettingButton.setVisibility(View.VISIBLE);
                networkBar.setVisibility(View.VISIBLE);
            }
            noNetView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            noNetView.setVisibility(View.GONE);
            networkBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initViews(View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        refreshLayout = contentView.findViewById(R.id.smartRefresh);
        networkBar = contentView.findViewById(R.id.network_unavailable_bar);


        // The bar and the settings button both open NetworkUnAvailableActivity.
        networkBar.setOnClickListener(v -> {
            moveToActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
        });
        noNetView = contentView.findViewById(R.id.noNetWordView);
        nonetContent = (TextView) contentView.findViewById(R.id.nonet_content);
        netSettingButton = (TextView) contentView.findViewById(R.id.net_setting);
        contentView.findViewById(R.id.net_setting).setOnClickListener(v -> {

            moveToActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
        });
        // autoRefresh reaches onRefresh through the listener set below, so retry reloads the start
        // page.
        contentView.findViewById(R.id.retry_request).setOnClickListener(v -> {
            refreshLayout.autoRefresh();
        });

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(createEmptyView());
        // The empty view stays off until handleData turns it on after the first successful
        // response, so it cannot appear while the first load is still pending.
        adapter.isUseEmpty(false);

        bindRecyclerView(recyclerView);
        // getLoadingIndicator may return null, so each use is guarded; finishLoading stops the
        // indicator later.
        if (getLoadingIndicator() != null) {
            getLoadingIndicator().setLoading(true);
        }
    }


    protected View createEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.view_discovery_no_data, null);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }


    @Override
    public void onRequestResult(int requestId, String tag, String json) {

    }

    /**
     * Returns the request for one page, with page numbers counting from getStartPage.
     */
    protected abstract Observable<M> requestPage(int page);

    protected int getStartPage() {
        return 0;
    }

    protected int getPageSize() {
        return 20;
    }


    /**
     * 是否允许上拉加载更多
     */
    protected boolean isLoadMoreEnabled() {
        return true;
    }


    protected void loadPage(int page) {
        ApiObserver<M> observer = new ApiObserver<M>() {
            @Override
            public void onFailure(ResponeThrowable e) {
                // A failure at any page index replaces the whole list with the state view.
                showStateView(true);
                finishLoading();
            }


            @Override
            public void handleData(M m) {
                showStateView(false);
                finishLoading();
                // This class never sets adapter data itself; an override of onDataLoaded is where
                // the rows must be applied.
                onDataLoaded(m);
                // A full page keeps load-more available, while a null, empty or shorter page marks
                // no more data. With the default size of 20, a page of 20 rows allows another
                // load, and a page of 19 stops it.
                if (!ListUtil.isEmpty(m.getList()) && m.getList().size() >= getPageSize()) {
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
                adapter.isUseEmpty(true);
            }
        };
        requestPage(page).compose(NetworkTransformer.create()).subscribe(observer);
        // Registered so that onStop can dispose it when the fragment stops.
        disposables.add(observer);
    }

    protected void onDataLoaded(M m) {

    }

    @Override
    public void refreshCurrentTab() {
        // Reloads from the start page exactly as a pull-down does.
        onRefresh(refreshLayout);
    }


    protected void finishLoading() {
        if (getLoadingIndicator() != null) {
            getLoadingIndicator().finish();
        }
        // pageIndex tells which gesture is pending. At the start page the refresh header is
        // closed; otherwise the load-more footer is. For example, starting at 0, two load-mores
        // leave pageIndex at 2, so finishLoadMore runs.
        if (pageIndex == getStartPage()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible, it reloads from the start page.
        onRefresh(refreshLayout);
    }

    @Override
    public void onStop() {
        super.onStop();
        disposables.clear();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageIndex advances before the request, so finishLoading sees a non-start index and
        // closes the footer.
        pageIndex++;
        loadPage(pageIndex);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to the start page also makes finishLoading close the refresh header rather
        // than the footer.
        pageIndex = getStartPage();
        loadPage(pageIndex);
    }

    protected abstract T createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }


}
