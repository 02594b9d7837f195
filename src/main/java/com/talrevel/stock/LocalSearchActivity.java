/*
 * Runs a search on every edit of the input. The trimmed text is sent as the key field of request
 * 704, and any earlier request still pending is disposed first. The answer replaces the rows of a
 * MarketRowAdapter. Each row also shows an add button and its in-my-stocks status; tapping the
 * button adds the stock through LocalSelfStockManager and redraws that row.
 */
package com.talrevel.stock;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.activity.basic.TitledPageActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MarketListData;
import com.talrevel.stock.data.manager.LocalSelfStockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.HttpRequester;
import com.talrevel.stock.pick.adapter.StrategyChooseStockAdapter;
import com.talrevel.stock.ui.adapter.MarketRowAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Stock search: as the user types a code or a name, request 704 (field key) answers the stocks
 * whose code starts with it or whose name holds it; a row opens the stock's quote, its "+自选" adds
 * the stock to my stocks (已添加 once it is in). A key that finds nothing shows so; an empty key
 * clears the list.
 */
public class LocalSearchActivity extends TitledPageActivity {

    public static final int REQUEST_SEARCH = 704;

    private MarketRowAdapter adapter;
    private Disposable search;

    @Override
    protected int getLayoutId() {
        return R.layout.local_search_activity;
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_local_search);
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        RecyclerView list = findViewById(R.id.searchList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MarketRowAdapter(MarketRowAdapter.STOCKS) {
            @Override
            protected void convert(BaseViewHolder helper, MarketListData.Item item) {
                // The status is read from LocalSelfStockManager each time a row is bound, so
                // notifyItemChanged after an add is enough to show it.
                super.convert(helper, item);
                helper.setGone(R.id.stock_add_btn, true);
                StrategyChooseStockAdapter.showLocalSelf(helper.getView(R.id.stock_add_status),
                        LocalSelfStockManager.isLocalSelf(item.getInnercode(), 0));
                helper.addOnClickListener(R.id.stock_add_btn);
            }
        };
        adapter.setOnItemChildClickListener((a, view, position) -> addSelfStock(position));
        TextView none = new TextView(this);
        none.setText(R.string.search_none);
        none.setGravity(Gravity.CENTER);
        none.setPadding(0, 80, 0, 0);
        adapter.setEmptyView(none);
        // The not-found text stays hidden until an answer arrives, so the empty list before any
        // search shows nothing.
        adapter.isUseEmpty(false);
        list.setAdapter(adapter);
        EditText input = findViewById(R.id.searchInput);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a key of only spaces count as empty and clear the list.
                search(s.toString().trim());
            }
        });
    }

    private void addSelfStock(int position) {
        MarketListData.Item item = adapter.getItem(position);
        // A stock already in my stocks is not added again; the callback redraws the row at the
        // tapped position.
        if (!LocalSelfStockManager.isLocalSelf(item.getInnercode(), 0)) {
            LocalSelfStockManager.addSelfStock(item.getInnercode(), item.getMarket(), UserManager.getUserId(),
                    success -> adapter.notifyItemChanged(position));
        }
    }

    private void search(String key) {
        // only the answer to the latest key is shown
        if (search != null) {
            // Disposing the pending request keeps a slow answer to an older key from replacing the
            // rows of a newer one.
            search.dispose();
        }
        if (key.isEmpty()) {
            // An empty key drops the rows and hides the not-found text again, sending no request.
            adapter.isUseEmpty(false);
            adapter.setNewData(null);
            return;
        }
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("key", key));
        search = HttpRequester.request(REQUEST_SEARCH, params, MarketListData.class, data -> {
            adapter.isUseEmpty(true);
            adapter.setNewData(data.getList());
        });
        // Each request is also kept in mDisposables besides the search field.
        mDisposables.add(search);
    }
}
