/*
 * Shows a paged list of depth articles from request 650, using a tid cursor held in lastTid: 0
 * asks for the first page, and after each page it becomes the tid of that page's last item. The
 * list and pull-to-refresh are wired in onLazyLoad; when the page is shown it either loads cached
 * pages while offline or refreshes. refresh resets the cursor and loadMore reuses it, both through
 * requestData, whose reply replaces or appends rows, is stored in the local cache and moves the
 * cursor. Tapping a row opens its link in a web screen.
 */
package com.talrevel.stock.activity.main.fragment.find.depth;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.app3.R;
import com.talrevel.stock.data.entity.DynamicDepthData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.DynamicActivityCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.HttpRequester;
import com.talrevel.stock.tool.DensityUtil;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder;
import com.talrevel.stock.data.manager.UserManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态 - 深度
 */
public class FindDepthFragment extends BaseLazyLoadFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private FindDepthAdapter adapter;
    /**
     * Paging cursor: 0 marks a first-page request, which handleResponse treats as a replace rather
     * than an append.
     */
    private int lastTid = 0;

    public static FindDepthFragment newInstance() {
        Bundle args = new Bundle();
        FindDepthFragment fragment = new FindDepthFragment();
        fragment.setArguments(args);
        // Views are built in onLazyLoad, so adapter and recyclerView stay null until then.
        fragment.setLazyLoad(true);
        return fragment;
    }

    @Override
    public void onRequestResult(int functiontype, String action, String response) {

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        initView();
        // A pull-down always restarts from the first page.
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onVisibilityChanged(boolean state) {
        super.onVisibilityChanged(state);
        // Becoming visible always reloads; on hiding, a reload happens only if nothing is shown
        // yet.
        if (state) {
            loadCache();
        } else {
            if (ListUtil.isEmpty(adapter.getData())) {
                loadCache();
            }
        }
    }

    // without network the cached pages are shown, otherwise the first page is requested
    private void loadCache() {
        if (!NetworkUtil.isConnected()) {
            // Cached pages are read by the same request code and cache key that handleResponse
            // saves under; items of every usable page are joined in stored order, and pages that
            // fail to parse or have no items are skipped.
            List<DynamicActivityCache> list = DaoUtil.getDynamicActivityInstance().getDynamicData(650, "find_depth_cache");
            List<DynamicDepthData.Items> itemList = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                for (DynamicActivityCache cache : list) {
                    DynamicDepthData data = JsonResolver.fromJson(cache.getData(), DynamicDepthData.class);
                    if (data != null && data.getData() != null && data.getData().getItems() != null && !data.getData().getItems().isEmpty()) {
                        itemList.addAll(data.getData().getItems());
                    }
                }
                // If every cached page was skipped, this sets an empty list and no request is
                // made.
                adapter.setNewData(itemList);
            } else {
                refresh();
            }
        } else {
            refresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.talrevel.stock.R.layout.layout_market_news_tab;
    }

    private void initView() {
        adapter = new FindDepthAdapter(null);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Reaching the list end calls loadMore, which requests with the current cursor.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);

        final RecyclerView.ItemDecoration mItemDecoration = new ItemDecorationBuilder(baseActivity)
                .setLeftPadding(DensityUtil.dip2px(baseActivity, 15.0F))
                .setRightPadding(DensityUtil.dip2px(baseActivity, 15.0F))
                .build();
        recyclerView.addItemDecoration(mItemDecoration);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem gives null for a position outside the data, and such a click is ignored.
        DynamicDepthData.Items item = (DynamicDepthData.Items) adapter.getItem(position);
        if (item != null) {
            //访问H5页面
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(-1);
            context.setTitle("深度详情");
            context.setUrl(item.getLink());
            baseActivity.moveNextActivity(WebActivity.class, context);
        }
    }

    public void refresh() {
        // Resetting to 0 makes the reply replace the list, and also makes the check in requestData
        // drop any load-more reply still in flight.
        lastTid = 0;
        requestData();
    }

    public void loadMore() {
        requestData();
    }

    private void requestData() {
        //请求数据
        List<KeyValueData> pms = new ArrayList<>();
        pms.add(new KeyValueData("tid", lastTid));
        pms.add(new KeyValueData("userToken", UserManager.getUserToken()));
        // The cursor at send time, compared when the reply arrives; e.g. a load-more sent with tid
        // 120 whose reply comes after a refresh reset lastTid to 0 is ignored.
        final int requestTid = lastTid;
        HttpRequester.request(650, pms,
                result -> {
                    // A response whose cursor no longer matches belongs to a superseded request.
                    if (requestTid == lastTid) {
                        handleResponse((String) result);
                    }
                },
                throwable -> handleError(throwable));
    }

    private void handleResponse(String result) {
        DynamicDepthData data = JsonResolver.fromJson(result, DynamicDepthData.class);
        // A reply that does not parse or has no item list changes nothing, not even the cursor.
        if (data != null && data.getData() != null && data.getData().getItems() != null) {
            List<DynamicDepthData.Items> itemList = data.getData().getItems();
            if (lastTid == 0) {
                adapter.setNewData(itemList);
                if (ListUtil.isEmpty(itemList)) {
                    adapter.setEmptyView(com.talrevel.stock.R.layout.emptydata, recyclerView);
                }
                finishRefresh(true);
            } else {
                adapter.addData(itemList);
                adapter.loadMoreComplete();
            }
            //保存缓存
            DaoUtil.getDynamicActivityInstance().saveDynamicData(650, "find_depth_cache", result, String.valueOf(lastTid));

            if (!itemList.isEmpty()) {
                // Advance the cursor to the last item's tid; e.g. a page ending with tid 88 makes
                // the next loadMore ask for tid 88. An empty page instead ends load-more.
                lastTid = itemList.get(itemList.size() - 1).getTid();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    private void handleError(Throwable throwable) {
        finishRefresh(false);
        finishLoadMore(false);
    }

    private void finishRefresh(boolean isSuccess) {
        // Only a refresh actually in progress is finished, so calling this after a load-more has
        // no effect.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(isSuccess);
        }
    }

    private void finishLoadMore(boolean isSuccess) {
        // Only acts while the adapter is loading more; success completes the footer, failure shows
        // it in its failed state.
        if (adapter != null && adapter.isLoading()) {
            if (isSuccess) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreFail();
            }
        }
    }
}
