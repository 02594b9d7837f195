/*
 * Gives fragments the same paged list as BaseRefreshActivity. initView wires the refresh layout,
 * adapter and placeholder once, onRefresh and onLoadMore move pageIndex and call requestPage, and
 * the first page reloads on every onResume. Unlike the activity, both callbacks first ask
 * isSuperseded whether pageIndex still equals the page they were issued for, and drop the response
 * if not. After that check the field and the requested page agree.
 */
package com.hz.hkus.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.talrevel.stock.R;
import com.hz.hkus.api.RxTransformers;
import com.hz.hkus.entity.RefreshListInterface;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.network.observer.ApiObserver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import io.reactivex.Observable;

import java.util.Collection;

/**
 * 列表界面
 */
public abstract class BaseRefreshFragment<T extends BaseQuickAdapter, M extends RefreshListInterface> extends BaseFragment implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    protected T adapter;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Set during construction through the overridable getFirstPageIndex, so an override must not
     * rely on subclass fields.
     */
    protected int pageIndex = getFirstPageIndex();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_refresh_list;
    }

    /**
     * Called once per fragment instance from BaseFragment.onCreateView. The layout must contain
     * smartRefresh and recycler_view, and also head_layout when getHeadLayoutView returns a view.
     */
    @Override
    protected void initView(View view) {

        if (getHeadLayoutView() != null) {
            LinearLayout headLayout = (LinearLayout)view.findViewById(R.id.head_layout);
            headLayout.addView(getHeadLayoutView());
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(isRefreshEnabled());
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        adapter.bindToRecyclerView(recyclerView);
        if (getHeaderView() != null) {
            adapter.addHeaderView(getHeaderView());
        }
        adapter.setOnItemClickListener(this);
        initStateLayout(refreshLayout);
        showLoading();
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void loadData() {
        //调用一次加载最新数据
        onRefresh(refreshLayout);
    }

    protected void requestPage(final int pageIndex) {
        requestData(pageIndex)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ApiObserver<M>() {
                    @Override
                    public void onFailure(ApiException e) {
                        if (isSuperseded(pageIndex)) {
                            return;
                        }
                        if (BaseRefreshFragment.this.pageIndex == getFirstPageIndex()) {
                            if (1009 == e.getCode()) {
                                showEmpty();
                            } else {
                                showError();
                            }
                        }
                        // Called before the decrement so that a failed later page closes the
                        // load-more footer rather than the refresh header.
                        finishRefresh();
                        // Because a superseded failure returned early, the field equals the failed
                        // page here. A failed page 2 sets it back to 1, so the next load-more asks
                        // for page 2 again.
                        if (pageIndex != getFirstPageIndex()) {
                            BaseRefreshFragment.this.pageIndex--;
                        }
                    }

                    @Override
                    public void onSuccess(M m) {
                        if (isSuperseded(pageIndex)) {
                            return;
                        }
                        showContent();
                        finishRefresh();
                        onDataReceived(m);
                        if (BaseRefreshFragment.this.pageIndex == getFirstPageIndex()) {
                            adapter.setNewData(m.getList());
                        } else {
                            adapter.addData((Collection) m.getList());
                        }
                        if (com.teldavan.library.utils.CollectionUtils.isEmpty(m.getList())) {
                            refreshLayout.setNoMoreData(true);
                            return;
                        }
                        // A page shorter than getPageSize, 20 by default, is taken as the last one
                        // and turns load-more off; a full page leaves it on.
                        if (m.getList().size() < getPageSize()) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                    }
                });
    }

    /**
     * Returns false when the response is for the current pageIndex. Otherwise it stops the
     * load-more footer for a later page and reports the response as stale. For example, after
     * load-more has reached page 2 and a refresh has gone back to 0, page 2's late result closes
     * the footer and is dropped. A stale first-page response closes nothing.
     */
    private boolean isSuperseded(int requested) {
        if (requested == pageIndex) {
            return false;
        }
        if (requested != getFirstPageIndex()) {
            refreshLayout.finishLoadMore();
        }
        return true;
    }

    protected void finishRefresh() {
        if (pageIndex == getFirstPageIndex()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageIndex moves forward before the request and is moved back if the request fails.
        pageIndex++;
        requestPage(pageIndex);
    }

    /**
     * Reloads the first page on every resume, replacing the rows from later pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh(refreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = getFirstPageIndex();
        requestPage(pageIndex);
    }
    /**
     * 列表数据返回
     */
    protected void onDataReceived(M streams) {

    }

    /**
     * 请求数据（列表界面）
     */
    protected abstract Observable<M> requestData(int pageIndex);

    /**
     * 添加顶部的head
     */
    protected View getHeaderView() {
        return null;
    };

    protected View getHeadLayoutView() {
        return null;
    };

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected int getFirstPageIndex() {
        return 0;
    }

    protected int getPageSize() {
        return 20;
    }

    protected abstract T createAdapter();
}
