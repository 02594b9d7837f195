package com.talrevel.stock.mystock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockListData;
import com.talrevel.stock.data.manager.LocalSelfStockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.image.basic.RateColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the my-stocks tab (MyStockTabFragment): the user's stocks of one group (type 0 is 全部,
 * all of them), as LocalSelfStockManager keeps them, with their quotes, or the empty state when
 * there are none. Each show asks the quotes of the page's stocks: 32 for a guest, 458 with the
 * user's token; the answer and a failure also go to the tab, which ends its pull-to-refresh.
 * The tab hands the list to the edit screen through LocalSelfStockManager.stockList; once the edit
 * screen has been opened, the page takes the edited list back from there the next time it shows
 * and keeps it as the group.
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
     * Shows the group's stocks (after the edit screen, the edited list, which becomes the group)
     * and asks their quotes. The tab calls this directly too, possibly before the pager has made
     * the page's views: then the page's own show does it.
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
            LocalSelfStockManager.setSelfStocks(codes(), getType());
        } else {
            List<Object> shown = new ArrayList<>(stockList);
            stockList.clear();
            for (String code : LocalSelfStockManager.getSelfStocks(getType())) {
                stockList.add(find(shown, code, new StockListData.Stock(code)));
            }
        }
        showList();
        ActivityRequestContext context = new ActivityRequestContext(UserManager.isLogin() ? 458 : 32);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("codes", TextUtils.join(",", codes())));
        if (UserManager.isLogin()) {
            params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        }
        context.setKeyValueDatas(params);
        sendRequest(context);
    }

    public void onPageScrolling(int position) {
    }

    public void onPageSettled(int position) {
        onVisible();
    }

    public void refreshData() {
        onVisible();
    }

    /** A failed quote request leaves the rows as they are, or the empty state. */
    public void onRequestFailed(int requestId) {
        showList();
    }

    /** Puts the quotes on the rows, then lets the tab end its refresh. */
    @Override
    public void onRequestResult(int requestId, String tag, String json) {
        StockListData data = JsonResolver.parse(json, StockListData.class);
        if (data != null && data.getList() != null) {
            for (int i = 0; i < stockList.size(); i++) {
                String code = ((StockListData.Stock) stockList.get(i)).getInnerCode();
                stockList.set(i, find(data.getList(), code, stockList.get(i)));
            }
        }
        showList();
        Fragment tab = getParentFragment();
        if (tab instanceof BaseLazyLoadFragment) {
            ((BaseLazyLoadFragment) tab).onRequestResult(requestId, tag, json);
        }
    }

    /** The tab ends its refresh and hands the failure back through onRequestFailed. */
    @Override
    public void onRequestError(int requestId, Exception e) {
        Fragment tab = getParentFragment();
        if (tab instanceof BaseLazyLoadFragment) {
            ((BaseLazyLoadFragment) tab).onRequestError(requestId, e);
        }
    }

    private static Object find(List<?> stocks, String code, Object otherwise) {
        for (Object stock : stocks) {
            if (code.equals(((StockListData.Stock) stock).getInnerCode())) {
                return stock;
            }
        }
        return otherwise;
    }

    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (Object stock : stockList) {
            codes.add(((StockListData.Stock) stock).getInnerCode());
        }
        return codes;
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
            StockListData.Stock stock = (StockListData.Stock) stockList.get(position);
            holder.name.setText(TextUtils.isEmpty(stock.getStockName()) ? stock.getInnerCode() : stock.getStockName());
            holder.code.setText(stock.getStockCode());
            holder.price.setText(RateColorUtils.formatPrice(stock.getNowPrice()));
            holder.rate.setText(RateColorUtils.formatRate(stock.getUpdownRate()));
            holder.rate.setTextColor(RateColorUtils.getRateColor(stock.getUpdownRate()));
        }

        @Override
        public int getItemCount() {
            return stockList.size();
        }
    }

    private static class StockHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView code;
        final TextView price;
        final TextView rate;

        StockHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.myStockName);
            code = itemView.findViewById(R.id.myStockCode);
            price = itemView.findViewById(R.id.myStockPrice);
            rate = itemView.findViewById(R.id.myStockRate);
        }
    }
}
