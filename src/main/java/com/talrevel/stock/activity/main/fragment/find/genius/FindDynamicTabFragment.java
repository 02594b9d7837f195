/*
 * Loads the hot topic list in pages and shows it in a single-layout list. onLazyLoad and the
 * adapter's load-more callback both call requestData, which sends the current boundaryId;
 * handleResponse then replaces or appends rows and moves boundaryId on. That field is the only
 * paging state they share, so a failed request leaves it as it was and the next load-more asks for
 * the same page again.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.FindDynamicResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门动态, the first tab of the news page (MarketNewsFragment): the hot topics (request 705:
 * boundaryId, size, userToken → FindDynamicResponse), paged backwards from the last page's minimum
 * boundary id until the answer's minimum equals its maximum. A row opens the topic's page; an
 * empty first page shows the empty view.
 */
public class FindDynamicTabFragment extends BaseLazyLoadFragment {
    public static final int REQUEST_HOT = 705;

    private RecyclerView recyclerView;
    private View emptyView;
    private final TopicAdapter adapter = new TopicAdapter();
    /** "0" asks for the first page; then the minimum boundary id of the last page. */
    private String boundaryId = "0";

    public static FindDynamicTabFragment newInstance() {
        Bundle args = new Bundle();
        FindDynamicTabFragment fragment = new FindDynamicTabFragment();
        fragment.setArguments(args);
        // Like the other news tabs, the page loads when it is first seen.
        fragment.setLazyLoad(true);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_dynamic_tab;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.findDynamicList);
        emptyView = view.findViewById(R.id.findDynamicEmpty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The adapter fires load-more when the list scrolls to its end, calling requestData with
        // whatever boundaryId the last answer left.
        adapter.setOnLoadMoreListener(this::requestData, recyclerView);
        adapter.setOnItemClickListener((a, v, position) -> openTopic(adapter.getItem(position)));
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        requestData();
    }

    private void requestData() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("boundaryId", boundaryId));
        params.add(new KeyValueData("size", 10));
        params.add(new KeyValueData("userToken", UserManager.getUserToken()));
        disposables.add(HttpRequester.request(REQUEST_HOT, params, result -> handleResponse((String) result),
                e -> adapter.loadMoreFail()));
    }

    private void handleResponse(String result) {
        FindDynamicResponse response = FindDynamicResolver.parse(result);
        if (response == null || response.getData() == null) {
            adapter.loadMoreFail();
            return;
        }
        // Only the first page, sent with "0", replaces the list; every later page is appended. For
        // example, after page one sets boundaryId to that answer's minimum, the next request
        // carries that id and its rows are added below.
        if ("0".equals(boundaryId)) {
            adapter.setNewData(response.getData());
        } else {
            adapter.addData(response.getData());
        }
        adapter.loadMoreComplete();
        boundaryId = response.getMinBoundaryId();
        // Paging ends when the answer's minimum boundary id equals its maximum, and loadMoreEnd
        // then stops further load-more calls. Otherwise, the next call sends the new minimum.
        if (boundaryId.equals(response.getMaxBoundaryId())) {
            adapter.loadMoreEnd();
        }
        // The empty check looks at the adapter's whole list, so an empty later page keeps the
        // earlier rows on screen. Only a list that is still empty swaps in the empty view.
        boolean empty = adapter.getData().isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the topic's URL in WebActivity under the title 动态详情. A position with no item gives
     * null and is ignored.
     */
    private void openTopic(TopicData topic) {
        if (topic != null) {
            ActivityRequestContext context = new ActivityRequestContext(-1);
            context.setTitle("动态详情");
            context.setUrl(topic.getUrl());
            moveToActivity(WebActivity.class, context);
        }
    }

    /**
     * A single-layout adapter that shows every topic with author, time and text only. The null
     * passed to super starts it with an empty list.
     */
    private static class TopicAdapter extends BaseQuickAdapter<TopicData, BaseViewHolder> {
        TopicAdapter() {
            super(R.layout.item_find_dynamic, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, TopicData item) {
            helper.setText(R.id.dynamic_user, item.getUserName());
            helper.setText(R.id.dynamic_time, item.getTime());
            helper.setText(R.id.dynamic_content, item.getContent());
        }
    }
}
