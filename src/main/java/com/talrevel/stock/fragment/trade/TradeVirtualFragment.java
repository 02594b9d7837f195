package com.talrevel.stock.fragment.trade;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;

/**
 * The virtual-trade page of the trade tab (TradeNewTabFragment), shown once the user has started
 * trading: the positions of the user's virtual account in a list, or the empty state. The account
 * and its positions come from the server with issue 8; until then the list is empty.
 */
public class TradeVirtualFragment extends BaseLazyLoadFragment {
    private RecyclerView positionList;
    private View emptyView;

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
        positionList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onVisible() {
        refresh();
    }

    /**
     * Shows the positions, or the empty state. The tab calls this (and onVisible) directly, on login
     * and when the user starts trading, possibly before the pager has made the page's views: then
     * the page's own show does it.
     */
    public void refresh() {
        if (rootView == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = positionList.getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        positionList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
