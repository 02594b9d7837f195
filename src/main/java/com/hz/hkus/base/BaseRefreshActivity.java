/*
 * Drives a paged list screen: subclasses supply the adapter and one requestData Observable per
 * page, and this class handles pull-to-refresh, load-more and the placeholder states. onRefresh
 * resets pageIndex to the first page and onLoadMore advances it, and both go through requestPage,
 * which requests on the io scheduler and handles the result on the main thread. The pageIndex
 * field holds the newest page asked for. The callbacks compare it with the page they were issued
 * for, to drop late load-more results and to undo a failed load-more. The first page reloads on
 * every onResume.
 */
package com.hz.hkus.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
public abstract class BaseRefreshActivity<T extends BaseQuickAdapter, M extends RefreshListInterface> extends BaseActivity implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    protected TextView titleView;
    protected T adapter;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Set through getFirstPageIndex while the object is being constructed, before subclass fields
     * are initialized, so an override must not read them. onRefresh sets it again before every
     * first-page request.
     */
    protected int pageIndex = getFirstPageIndex();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh_list;
    }

    /**
     * Runs from BaseActivity.onCreate after the layout is set. The layout must contain
     * smartRefresh and recycler_view, and also head_layout when getHeadLayoutView returns a view.
     * getHeadLayoutView and getHeaderView are each called twice, so an override should return the
     * same view each time.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //添加自定布局  在recyclerview 上面
        if (getHeadLayoutView() != null) {
            LinearLayout headLayout = (LinearLayout)findViewById(R.id.head_layout);
            headLayout.addView(getHeadLayoutView());
        }

        //标题栏
        titleView = (TextView) findViewById(R.id.title);
        if (titleView != null && !TextUtils.isEmpty(getTitleText())) {
            titleView.setText(getTitleText());
        }
        View back = findViewById(R.id.titleBack);
        if (back != null) {
            back.setOnClickListener(this::onBackClicked);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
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
        // No request starts here; onResume, which follows onCreate, asks for the first page.
        showLoading();
    }

    private void onBackClicked(View view) {
        finish();
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void loadData() {
        //调用一次加载最新数据
        onRefresh(refreshLayout);
    }

    protected void requestPage(int pageIndex) {
        requestData(pageIndex)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ApiObserver<M>() {
                    @Override
                    public void onFailure(ApiException e) {
                        // Only a failure on the first page replaces the list with the empty view
                        // (code 1009) or the error view. A failed load-more keeps the rows already
                        // shown and moves pageIndex back, so the next load-more asks for the same page.
                        if (pageIndex == getFirstPageIndex()) {
                            if (1009 == e.getCode()) {
                                showEmpty();
                            } else {
                                showError();
                            }
                        }
                        // finishRefresh runs before the decrement because it reads the field.
                        // After a failed page 1 the field is still 1 and the load-more footer
                        // closes, whereas after the decrement it would be 0 and the refresh header
                        // would close instead.
                        finishRefresh();
                        // The field moves back only if it still points at the failed page. If a
                        // refresh has reset it to the first page in the meantime, a failure of
                        // page 3 leaves it at 0.
                        if (pageIndex != getFirstPageIndex() && pageIndex == BaseRefreshActivity.this.pageIndex) {
                            BaseRefreshActivity.this.pageIndex--;
                        }
                    }

                    @Override
                    public void onSuccess(M m) {
                        // A later page that arrives after a refresh belongs to the old list.
                        if (pageIndex != getFirstPageIndex() && pageIndex != BaseRefreshActivity.this.pageIndex) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        showContent();
                        finishRefresh();
                        onDataReceived(m);
                        // Reads the pageIndex argument, the page this response belongs to.
                        if (pageIndex == getFirstPageIndex()) {
                            adapter.setNewData(m.getList());
                        } else {
                            adapter.addData((Collection) m.getList());
                        }
                        // An empty page, first or later, turns load-more off. An empty first page
                        // shows the content state with no rows, since the empty view comes only
                        // from failure code 1009.
                        if (com.teldavan.library.utils.CollectionUtils.isEmpty(m.getList())) {
                            refreshLayout.setNoMoreData(true);
                            return;
                        }
                        // With the default page size of 20, a page of 13 rows is taken as the last
                        // one. A full page of 20 keeps load-more on, and the next request may then
                        // return the empty page handled above.
                        if (m.getList().size() < getPageSize()) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                    }
                });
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
        // pageIndex moves forward before the request and back if the request fails.
        pageIndex++;
        requestPage(pageIndex);
    }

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

    protected String getTitleText() {
        return null;
    }
}
