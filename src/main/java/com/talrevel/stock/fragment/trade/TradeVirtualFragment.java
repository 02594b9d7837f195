/*
 * Shows the signed-in user's virtual trading account. Each time the page is shown, refresh posts
 * request 8002 with the user's token. onRequestResult parses the answer, fills the two summary
 * texts and refills the shared positions list. PositionAdapter draws one row per position from
 * that list. initViews must run before refresh does anything: refresh returns early while rootView
 * is null, and onRequestResult uses the views found in initViews.
 */
package com.talrevel.stock.fragment.trade;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.VirtualAccountData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.image.basic.RateColorUtils;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The virtual-trade page of the trade tab (TradeNewTabFragment), shown once the user has started
 * trading: the user's virtual account (8002, usertoken) with its total assets, available funds
 * and positions, or the empty state when it holds none.
 */
public class TradeVirtualFragment extends BaseLazyLoadFragment {
    private static final int VIRTUAL_ACCOUNT = 8002;

    /**
     * The only data PositionAdapter reads: it is refilled in place and never replaced, and stays
     * empty until the first parsed answer.
     */
    private final List<VirtualAccountData.Position> positions = new ArrayList<>();
    private RecyclerView positionList;
    private View emptyView;
    private TextView totalAssetText;
    private TextView availableText;

    public static TradeVirtualFragment newInstance() {
        Bundle args = new Bundle();
        TradeVirtualFragment fragment = new TradeVirtualFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_virtual;
    }

    @Override
    protected void initViews(View view) {
        positionList = view.findViewById(R.id.tradeVirtualList);
        emptyView = view.findViewById(R.id.tradeVirtualEmpty);
        totalAssetText = view.findViewById(R.id.tradeVirtualTotalAsset);
        availableText = view.findViewById(R.id.tradeVirtualAvailable);
        positionList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is set once here, so onRequestResult can reach it through getAdapter()
        // instead of keeping a field.
        positionList.setAdapter(new PositionAdapter());
    }

    @Override
    public void onVisible() {
        refresh();
    }

    /**
     * Asks the signed-in user's account again. The tab calls this (and onVisible) directly, on login and when the
     * user starts trading, possibly before the pager has made the page's views: then the page's
     * own show does it.
     */
    public void refresh() {
        // A guest sends nothing, so the texts and rows keep whatever the last answer put there.
        if (rootView == null || !UserManager.isLogin()) {
            return;
        }
        ActivityRequestContext context = new ActivityRequestContext(VIRTUAL_ACCOUNT);
        context.setKeyValueDatas(Collections.singletonList(new KeyValueData("usertoken", UserManager.getUserToken())));
        sendRequest(context);
    }

    @Override
    public void onRequestResult(int requestId, String tag, String json) {
        // If the answer cannot be parsed, the method returns here and every view keeps its
        // previous state.
        VirtualAccountData account = JsonResolver.parse(json, VirtualAccountData.class);
        if (account == null) {
            return;
        }
        totalAssetText.setText(getString(R.string.trade_virtual_total_asset, account.getTotalAsset()));
        availableText.setText(getString(R.string.trade_virtual_available, account.getAvailableFund()));
        // Clearing first and treating a null positions list as none means an answer without
        // positions still empties the rows, and then the empty view shows.
        positions.clear();
        if (account.getPositions() != null) {
            positions.addAll(account.getPositions());
        }
        // The whole list may have changed, so every row is rebound rather than a range.
        positionList.getAdapter().notifyDataSetChanged();
        // Exactly one of the empty view and the list is visible: for example, zero positions gives
        // emptyView VISIBLE and positionList GONE.
        emptyView.setVisibility(positions.isEmpty() ? View.VISIBLE : View.GONE);
        positionList.setVisibility(positions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private class PositionAdapter extends RecyclerView.Adapter<PositionHolder> {

        @Override
        public PositionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PositionHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_trade_virtual_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PositionHolder holder, int position) {
            VirtualAccountData.Position item = positions.get(position);
            holder.name.setText(item.getStockName() + " " + item.getStockCode());
            holder.amount.setText(String.valueOf(item.getAmount()));
            // formatPrice shows "--" for a price that is not a number, and "12.3" as "12.30".
            holder.price.setText(RateColorUtils.formatPrice(item.getNowPrice()));
            // A profit rate of "-2.1" shows as "-2.10%" in the falling colour, and "1.5" as
            // "+1.50%" in the rising one.
            holder.profit.setText(RateColorUtils.formatRate(item.getProfitRate()));
            holder.profit.setTextColor(RateColorUtils.getRateColor(item.getProfitRate()));
        }

        @Override
        public int getItemCount() {
            return positions.size();
        }
    }

    /**
     * Looks up the four row views once per inflated row, so binding only sets their text and
     * colour.
     */
    private static class PositionHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView amount;
        final TextView price;
        final TextView profit;

        PositionHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.positionName);
            amount = itemView.findViewById(R.id.positionAmount);
            price = itemView.findViewById(R.id.positionPrice);
            profit = itemView.findViewById(R.id.positionProfit);
        }
    }
}
