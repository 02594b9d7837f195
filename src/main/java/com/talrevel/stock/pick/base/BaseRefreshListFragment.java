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
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.d;
import com.bramevan.library.network.exception.ApiObserver;
import com.bramevan.library.network.exception.ResponeThrowable;

import io.reactivex.m;

public abstract class BaseRefreshListFragment<T extends BaseQuickAdapter, M extends RefreshListInterface> extends BaseLazyLoadFragment implements d {
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected T adapter;
    /**
     * getStartPage() runs during construction, before subclass fields are set, so overrides must
     * not read subclass state.
     */
    protected int pageIndex = getStartPage();

    private View noNetView, networkBar;
    private TextView nonetContent, netSettingButton;


    /**
     * With show true, the message and network-settings controls depend on connectivity at the
     * moment of the call; false hides both the state view and the network bar.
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
    protected void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        refreshLayout = contentView.findViewById(R.id.smartRefresh);
        networkBar = contentView.findViewById(R.id.network_unavailable_bar);


        networkBar.setOnClickListener(v -> {
            openActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
        });
        noNetView = contentView.findViewById(R.id.noNetWordView);
        nonetContent = (TextView) contentView.findViewById(R.id.nonet_content);
        netSettingButton = (TextView) contentView.findViewById(R.id.net_setting);
        contentView.findViewById(R.id.net_setting).setOnClickListener(v -> {

            openActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
        });
        contentView.findViewById(R.id.retry_request).setOnClickListener(v -> {
            refreshLayout.k();
        });

        refreshLayout.b(true);
        refreshLayout.a(isLoadMoreEnabled());
        refreshLayout.a((d) this);
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(createEmptyView());
        // The empty view stays off until the first successful response, so it never shows while
        // the first page is still loading.
        adapter.isUseEmpty(false);

        bindRecyclerView(recyclerView);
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
    public void handleResponse(int code, String msg, String tag) {

    }

    /**
     * page counts from getStartPage() and goes up by one per load-more.
     */
    protected abstract m<M> requestPage(int page);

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
                showStateView(true);
                finishLoading();
            }


            @Override
            public void handleData(M m) {
                showStateView(false);
                finishLoading();
                // Subclasses put the data into the adapter here; this runs after the loading state
                // has ended.
                onDataLoaded(m);
                // A list of at least getPageSize() items takes the first branch; an empty or
                // shorter list takes the second.
                if (!ListUtil.isEmpty(m.getList()) && m.getList().size() >= getPageSize()) {
                    refreshLayout.e(false);
                } else {
                    refreshLayout.e(true);
                }
                adapter.isUseEmpty(true);
            }
        };
        requestPage(page).compose(NetworkTransformer.create()).subscribe(observer);
        // Registered so that onStopCancelRequests can dispose it when the fragment stops.
        disposables.add(observer);
    }

    protected void onDataLoaded(M m) {

    }

    @Override
    public void refresh() {
        onRefresh(refreshLayout);
    }


    protected void finishLoading() {
        if (getLoadingIndicator() != null) {
            getLoadingIndicator().finish();
        }
        // onRefresh resets pageIndex to the start page and onLoadMore advances it, so this picks
        // the finish call for the kind of load just run.
        if (pageIndex == getStartPage()) {
            refreshLayout.g();
        } else {
            refreshLayout.h();
        }

    }

    @Override
    public void onFragmentVisible(boolean isFirst) {
        super.onFragmentVisible(isFirst);
        // Every time the fragment becomes visible, the list reloads from the start page.
        onRefresh(refreshLayout);
    }

    @Override
    public void onStopCancelRequests() {
        super.onStopCancelRequests();
        disposables.clear();
    }

    @Override
    public void onLoadMore(@NonNull j refreshLayout) {
        pageIndex++;
        loadPage(pageIndex);
    }

    @Override
    public void onRefresh(@NonNull j refreshLayout) {
        pageIndex = getStartPage();
        loadPage(pageIndex);
    }

    protected abstract T createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }


}
