/*
 * Shows the rolling news feed from request 534 as a timeline, paged by the string cursor lastId,
 * where "0" means the first page. Each reply is a list of day groups; handleList flattens their
 * items into hoursList, which the adapter shows directly, gives only a day's first item a date
 * header, and moves the cursor to the last item's id. Loads start when the page becomes visible
 * with the cursor at "0", on pull-down, and at the list end. bindHoursItem draws each row's
 * timeline, highlight, summary and link action.
 */
package com.talrevel.stock.activity.main.fragment.find.find24h;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chatroom.ui.dialog.WeixinDialog;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NewsHoursDataResponse;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.HttpRequester;
import com.talrevel.stock.tool.ListUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 7*24滚动资讯
 */
public class Dynamic24HFragment extends BaseLazyLoadFragment {

    /**
     * Backing list shared with hoursAdapter; it is changed in place and then notifyDataSetChanged
     * is called, so the adapter must keep this same instance.
     */
    private List<NewsHoursDataResponse.Hours> hoursList = new ArrayList<>();
    /**
     * Paging cursor: "0" means the next reply replaces the list; otherwise it is the id of the
     * last item shown.
     */
    private String lastId = "0";
    private HoursAdapter hoursAdapter;

    @BindView(com.talrevel.stock.app3.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.talrevel.stock.app3.R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private ScrollView shareLayout;
    private ImageView bottomBgView;
    private ConstraintLayout shareImgLayout;
    private TextView shareNewsTime;
    private TextView shareNewsContent;

    public static Dynamic24HFragment newInstance() {
        Bundle args = new Bundle();
        Dynamic24HFragment fragment = new Dynamic24HFragment();
        fragment.setArguments(args);
        // With lazy loading, onLazyLoad is where the list and the refresh listener are built.
        fragment.setLazyLoad(true);
        return fragment;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        initRecycler();
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down restarts from the first page; the old rows stay until the reply clears them
        // in handleList.
        lastId = "0";
        loadData();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Only loads when the cursor is at the first page, so returning to an already filled
        // screen does not reload.
        if ("0".equals(lastId)) {
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_market_news_tab;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The share views are found by id on the inflated view rather than through the view
        // binder.
        shareLayout = view.findViewById(R.id.shareLayout);
        bottomBgView = view.findViewById(R.id.bottomBg);
        shareImgLayout = view.findViewById(R.id.shareImgLayout);
        shareNewsTime = view.findViewById(R.id.share_news_time);
        shareNewsContent = view.findViewById(R.id.share_news_content);
    }

    private void initRecycler() {
        hoursAdapter = new HoursAdapter(hoursList);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(hoursAdapter);
        // Scrolling to the end calls loadData with the current cursor, which fetches the next
        // page.
        hoursAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);

    }

    public void loadData() {
        final String requestedId = lastId;
        List pms = new ArrayList();
        // The captured cursor copy is what gets sent, so the reply can later be checked against
        // lastId.
        pms.add(new KeyValueData("id", requestedId));
        pms.add(new KeyValueData("userToken", UserManager.getUserToken()));

        disposables.add(HttpRequester.request(534, pms, new HttpRequester.ResultCallback() {
            @Override
            public void onResult(Object result) {
                parseList((String) result);
            }

            public void parseList(String result) {
                // A reply asked for before the cursor moved (a second first-page request made while
                // the first was in flight) would add its rows again: it is dropped.
                if (!requestedId.equals(lastId)) {
                    return;
                }
                List<NewsHoursDataResponse> dataList = new Gson().fromJson(result, new TypeToken<List<NewsHoursDataResponse>>() {
                }.getType());
                // A reply that yields no groups ends paging: the footer shows no more data, and
                // the list and cursor are left as they were.
                if (dataList == null || dataList.size() == 0) {//列表数据为空
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(true);
                    }
                    hoursAdapter.loadMoreEnd();
                    return;
                } else if (ListUtil.isEmpty(hoursList) || "0".equals(lastId)) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(true);
                    }
                    hoursAdapter.loadMoreComplete();
                } else {
                    hoursAdapter.loadMoreComplete();
                }
                handleList(dataList);
            }
        }, new HttpRequester.ErrorCallback() {
            @Override
            public void onError(Throwable e) {
                if (hoursAdapter != null) {
                    // Errors complete the footer normally instead of marking it failed, and end
                    // any refresh as unsuccessful.
                    hoursAdapter.loadMoreComplete();
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(false);
                }
            }
        }));
    }

    private void handleList(List<NewsHoursDataResponse> dataList) {
        if ("0".equals(lastId)) {
            // A first-page reply replaces everything shown.
            hoursList.clear();
        }

        // Taken once before the loop, so the same-day comparison below only runs when rows existed
        // before this reply.
        boolean hasData = hoursList.size() > 0 ? true : false;

        for (int i = 0; i < dataList.size(); i++) {
            NewsHoursDataResponse bigData = dataList.get(i);
            List<NewsHoursDataResponse.Hours> list = new ArrayList<>();
            for (int j = 0; j < bigData.getDataList().size(); j++) {
                NewsHoursDataResponse.Hours hours = bigData.getDataList().get(j);
                // the date header is shown only on the first item of a day
                if (j == 0) {
                    hours.setDate(bigData.getDate());
                    // Drop the header when the last row already shown has the same d1, so a day
                    // split across two pages gets one header; e.g. page one ends inside a day and
                    // page two starts with that same day.
                    if (hasData && hoursList.get(hoursList.size() - 1).getD1().equals(hours.getD1())) {
                        hours.setDate("");
                    }
                } else {
                    // Later items in a group get an empty date, which bindHoursItem reads as no
                    // header.
                    hours.setDate("");
                }
                if (i == dataList.size() - 1 && j == bigData.getDataList().size() - 1) {
                    // The last item of the reply sets the cursor for the next load; if the last
                    // group has no items, the cursor stays unchanged.
                    lastId = hours.getId();
                }
                list.add(hours);
            }
            hoursList.addAll(list);
        }
        hoursAdapter.notifyDataSetChanged();
    }

    private void bindHoursItem(HoursViewHolder helper, final NewsHoursDataResponse.Hours item, int position) {
        // The connector line above the dot is hidden on the first row, and also on any later row
        // that shows a date header.
        if (position == 0) {
            helper.topTimeLine.setVisibility(View.GONE);
        } else {
            helper.topTimeLine.setVisibility(View.VISIBLE);
        }
        if (ListUtil.isEmpty(item.getDate())) {
            helper.dateView.setVisibility(View.GONE);
        } else {
            helper.dateView.setVisibility(View.VISIBLE);
            helper.dateView.setText(item.getDate());
            helper.topTimeLine.setVisibility(View.GONE);
        }

        if (ListUtil.isEmpty(item.getSummary())) {
            helper.descriptionView.setVisibility(View.GONE);
        } else {
            helper.descriptionView.setVisibility(View.VISIBLE);
            // descriptionLayout is decided again just below from both summary and link text, which
            // overrides this.
            helper.descriptionLayout.setVisibility(View.VISIBLE);
            helper.descriptionView.setText(item.getSummary());
        }

        // The description block is hidden only when there is neither a summary nor link text on
        // the link object.
        if (ListUtil.isEmpty(item.getSummary()) && (item.getLink() == null || ListUtil.isEmpty(item.getLink().getLinktext()))) {
            helper.descriptionLayout.setVisibility(View.GONE);
        } else {
            helper.descriptionLayout.setVisibility(View.VISIBLE);
        }
        // isRed 1 marks an important item with a different dot and text colour; every other value
        // uses the normal style.
        if (item.getIsRed() == 1) {//重要资讯
            helper.pointView.setImageResource(R.drawable.dynamic_24h_point1);
            helper.contentView.setTextColor(ContextCompat.getColor(baseActivity, R.color.C17));
        } else {//普通资讯
            helper.pointView.setImageResource(R.drawable.shape_circle_c13);
            helper.contentView.setTextColor(Color.parseColor("#2f4157"));
        }

        helper.timeView.setText(item.getT1());
        helper.contentView.setText(item.getTitle());
        if (item.getLink() != null) {
            if (!ListUtil.isEmpty(item.getLinktext())) {
                helper.linkView.setVisibility(View.VISIBLE);
                helper.linkView.setText(item.getLinktext());
            } else {
                helper.linkView.setVisibility(View.GONE);
            }
            // The click reads the link category when tapped: 1 opens the user's page, 2 opens the
            // URL in a web screen, 3 shows a dialog with the link's weixin value, and other values
            // do nothing.
            helper.descriptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int category = item.getLink().getCategy();
                    if (category == 1) {//进入个人主页
                        AccountManager.openUserDetail(50, item.getLink().getUserid(), "", true);
                    } else if (category == 2) {//打开H5
                        ActivityRequestContext context = new ActivityRequestContext();
                        context.setRequestID(-1);
                        context.setUrl(item.getLink().getUrl());
                        context.setTitle("7X24");
                        context.setType(category);
                        baseActivity.moveNextActivity(WebActivity.class, context);
                    } else if (category == 3) {//查看微信
                        new WeixinDialog(baseActivity, item.getLink().getWeixin()).show();
                    }
                }
            });
        } else {
            helper.linkView.setVisibility(View.GONE);
            // Clearing the listener matters because holders are reused; otherwise a row without a
            // link would keep the previous row's click action.
            helper.descriptionLayout.setOnClickListener(null);
        }
    }

    private class HoursAdapter extends BaseQuickAdapter<NewsHoursDataResponse.Hours, HoursViewHolder> {
        public HoursAdapter(@Nullable List<NewsHoursDataResponse.Hours> data) {
            super(R.layout.item_dynamic_7x24, data);
        }

        @Override
        protected void convert(HoursViewHolder helper, NewsHoursDataResponse.Hours item) {
            convertHours(helper, item);
        }

        protected void convertHours(HoursViewHolder holder, NewsHoursDataResponse.Hours item) {
            // Subtracting the header rows gives the index within the data, so the first item is 0
            // even when headers are added.
            int position = holder.getAdapterPosition() - getHeaderLayoutCount();
            bindHoursItem(holder, item, position);
        }
    }

    /**
     * Holds each row's views, looked up once when the holder is created.
     */
    private static class HoursViewHolder extends BaseViewHolder {
        TextView dateView;
        TextView timeView;
        ImageView pointView;
        TextView contentView;
        TextView descriptionView;
        View topTimeLine;
        View timeLine;
        TextView linkView;
        LinearLayout descriptionLayout;
        TextView shareView;

        public HoursViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_24_date);
            timeView = itemView.findViewById(R.id.tv_24_time);
            pointView = itemView.findViewById(R.id.iv_time_point);
            contentView = itemView.findViewById(R.id.tv_24h_content);
            descriptionView = itemView.findViewById(R.id.tv_24h_description);
            topTimeLine = itemView.findViewById(R.id.topTimeLine);
            timeLine = itemView.findViewById(R.id.timeLine);
            linkView = itemView.findViewById(R.id.tv_24h_link);
            descriptionLayout = itemView.findViewById(R.id.descriptionLayout);
            shareView = itemView.findViewById(R.id.tv_share);
        }
    }
}
