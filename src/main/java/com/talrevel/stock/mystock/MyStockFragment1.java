package com.talrevel.stock.mystock;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.LocalSelfStockManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the my-stocks tab (MyStockTabFragment): the user's stocks of one group (type 0 is 全部,
 * all of them) in a list, or the empty state when there are none. The tab hands the list to the
 * edit screen through LocalSelfStockManager.stockList; once the edit screen has been opened, the
 * page takes the edited list back from there the next time it shows. The quotes of the rows
 * (requests 32 and 458) come with issue 8.
 */
public class MyStockFragment1 extends BaseLazyLoadFragment {
    private static final String ARG_TYPE = "type";

    private final List<Object> stockList = new ArrayList<>();
    private boolean editPageOpened;
    private RecyclerView stockListView;
    private View emptyView;

    public static MyStockFragment1 newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        MyStockFragment1 fragment = new MyStockFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_stock1;
    }

    @Override
    protected void initViews(View view) {
        stockListView = view.findViewById(R.id.myStockList);
        emptyView = view.findViewById(R.id.myStockEmpty);
        stockListView.setLayoutManager(new LinearLayoutManager(getContext()));
        stockListView.setAdapter(new StockAdapter());
        showList();
    }

    public List<Object> getStockList() {
        return stockList;
    }

    /** The group this page shows: 0 for all the user's stocks. */
    public int getType() {
        return getArguments().getInt(ARG_TYPE);
    }

    /** True for the page of all the user's stocks, whose edits change the user's list itself. */
    public boolean isBoo() {
        return getType() == 0;
    }

    public void onEditPageOpened() {
        editPageOpened = true;
    }

    /**
     * Shows the list; after the edit screen it first takes back the edited list. The tab calls this
     * directly too, possibly before the pager has made the page's views: then the page's own show
     * does it.
     */
    @Override
    public void onVisible() {
        if (rootView == null) {
            return;
        }
        if (editPageOpened) {
            editPageOpened = false;
            stockList.clear();
            stockList.addAll(LocalSelfStockManager.stockList);
        }
        showList();
    }

    public void onPageScrolling(int position) {
    }

    public void onPageSettled(int position) {
        onVisible();
    }

    public void refreshData() {
        onVisible();
    }

    /** A failed list or quote request leaves the rows as they are, or the empty state. */
    public void onRequestFailed(int requestId) {
        onVisible();
    }

    private void showList() {
        stockListView.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(stockList.isEmpty() ? View.VISIBLE : View.GONE);
        stockListView.setVisibility(stockList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private class StockAdapter extends RecyclerView.Adapter<StockHolder> {

        @Override
        public StockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_my_stock1_item, parent, false));
        }

        @Override
        public void onBindViewHolder(StockHolder holder, int position) {
            holder.code.setText(String.valueOf(stockList.get(position)));
        }

        @Override
        public int getItemCount() {
            return stockList.size();
        }
    }

    private static class StockHolder extends RecyclerView.ViewHolder {
        final TextView code;

        StockHolder(View itemView) {
            super(itemView);
            code = itemView.findViewById(R.id.myStockCode);
        }
    }
}
