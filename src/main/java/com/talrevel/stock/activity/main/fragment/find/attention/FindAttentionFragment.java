/*
 * Shows a paged list of followed-topic items fetched with request code 471, with pull-to-refresh,
 * load-more and an offline cache. boundaryId is the shared cursor: "0" means the first page. Each
 * response is saved, then the cursor moves to the response's min boundary, and paging ends when
 * min equals max. Visibility callbacks choose between cache and network: the cache is read only
 * when offline, and a change of user token forces a refresh. Both responses and errors close
 * whichever refresh or load-more indicator is running.
 */
package com.talrevel.stock.activity.main.fragment.find.attention;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.app3.R;
import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.FindDynamicResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.DynamicActivityCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.HttpRequester;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.tool.NetworkUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FindAttentionFragment extends BaseLazyLoadFragment implements
        BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FindAttentionAdapter adapter;

    /**
     * Paging cursor: "0" requests the first page and tells handleResponse to replace the list
     * rather than append to it.
     */
    private String boundaryId = "0";

    /**
     * Token in use at the last response. A change makes a later visibility callback trigger a
     * full refresh.
     */
    private String lastUserToken = "";
    /**
     * Set only by onRefresh, so refreshes started from visibility callbacks have no indicator to
     * close until a pull has happened.
     */
    private RefreshLayout refreshLayout = null;
    private View emptyView;

    public static FindAttentionFragment newInstance() {
        Bundle args = new Bundle();
        FindAttentionFragment fragment = new FindAttentionFragment();
        fragment.setArguments(args);
        fragment.setLazyLoad(true);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.talrevel.stock.R.layout.find_dynamic_tab_layout;
    }

    @Override
    public void onFragmentInit() {
        super.onFragmentInit();
        initViews();
    }


    private void initViews() {
        adapter = new FindAttentionAdapter(baseActivity, null);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Inflated once here, but attached only when the first page comes back empty.
        emptyView = LayoutInflater.from(getContext()).inflate(com.talrevel.stock.R.layout.ngw_list_empty, recyclerView, false);
        TextView textView = emptyView.findViewById(com.talrevel.stock.R.id.description);
        textView.setText("暂无关注");

        adapter.setOnItemChildClickListener(new AttentionItemChildClickListener(baseActivity));
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshData();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    public void refreshData() {
        boundaryId = "0";
        requestData();
    }

    public void loadMore() {
        requestData();
    }


    @Override
    public void onFragmentVisible(boolean isFirst) {
        super.onFragmentVisible(isFirst);
        // On later shows, a changed token (for example after login) reloads from the network. An
        // unchanged token with an empty list goes through loadCache instead.
        if (!isFirst) {
            if (!UserManager.getUserToken().equals(lastUserToken)) {
                refreshData();
            } else if (ListUtil.isEmpty(adapter.getData())) {
                loadCache();
            }

        } else {
            loadCache();
        }
    }

    private void loadCache() {
        if (!NetworkUtil.isNetworkAvailable()) {
            // Each cached raw response is parsed and the pages are concatenated; entries that fail
            // to parse are skipped. An empty cache falls through to the network.
            List<DynamicActivityCache> cacheList = DaoUtil.getDynamicActivityInstance().getDynamicData(471, "attention_cache");
            List<TopicData> cacheDataList = new ArrayList<>();
            if (cacheList != null && !cacheList.isEmpty()) {
                for (DynamicActivityCache cache : cacheList) {
                    FindDynamicResponse dynamicResponse = FindDynamicResolver.parse(cache.getData());
                    if (dynamicResponse != null) {
                        cacheDataList.addAll(dynamicResponse.getData());
                    }
                }
                // Showing cached data leaves boundaryId unchanged, so the next load-more continues
                // from whatever cursor is current.
                adapter.setNewData(cacheDataList);
            } else {
                refreshData();
            }
        } else {
            refreshData();
        }
    }

    @Override
    public void updateViewData(int i, String msg, String data) {
    }

    private void requestData() {
        List entityList = new ArrayList<>();
        // Asks for up to 20 items relative to the current boundaryId, tagged with the current user
        // token.
        entityList.add(new KeyValueData("boundaryId", boundaryId));
        entityList.add(new KeyValueData("direction", -1));
        entityList.add(new KeyValueData("order", -1));
        entityList.add(new KeyValueData("size", 20));
        entityList.add(new KeyValueData("userToken", UserManager.getUserToken()));
        HttpRequester.request(471, entityList, s -> handleResponse((String) s), (HttpRequester.ErrorCallback) e -> handleError(e));

    }

    private void handleResponse(String response) {
        FindDynamicResponse dynamicResponse = FindDynamicResolver.parse(response);
        if (dynamicResponse != null && dynamicResponse.getData() != null && dynamicResponse.getData() != null) {
            List<TopicData> dataList = dynamicResponse.getData();
            // Only an empty first page shows the empty view; an empty later page is appended as
            // nothing.
            if (dataList.isEmpty() && "0".equals(boundaryId)) {
                adapter.setNewData(dataList);
                adapter.setEmptyView(emptyView);
                finishRefresh(true);
            } else {
                // With a cursor of "0" and a max boundary of "57", the list is replaced. If the
                // max is also "0", the data is appended and load-more is closed instead.
                if ("0".equals(boundaryId) && !boundaryId.equals(dynamicResponse.getMaxBoundaryId())) {
                    adapter.setNewData(dataList);
                    finishRefresh(true);
                } else {
                    adapter.addData(dataList);
                    finishLoadMore(true);
                }
            }

            // Saved with the cursor from before it advances.
            DaoUtil.getDynamicActivityInstance().saveDynamicData(471, "attention_cache", response, boundaryId);
            // With a min of "40" and a max of "57", the next request uses "40". Once min equals
            // max, load-more is ended.
            boundaryId = dynamicResponse.getMinBoundaryId();
            if (boundaryId.equals(dynamicResponse.getMaxBoundaryId())) {
                // no more data
                adapter.loadMoreEnd();
            }
        }
        // Recorded even when parsing fails, so the next show with the same token will not force a
        // refresh.
        lastUserToken = UserManager.getUserToken();
    }

    private void handleError(Throwable e) {
        // Both indicators are closed because the code does not track which one started the
        // request; each helper acts only if its indicator is active.
        finishRefresh(false);
        finishLoadMore(false);
    }

    private void finishRefresh(boolean success) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(success);
        }
    }

    private void finishLoadMore(boolean success) {
        if (adapter != null && adapter.isLoading()) {
            if (success) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreFail();
            }
        }
    }

}
