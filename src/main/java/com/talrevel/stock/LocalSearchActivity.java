package com.talrevel.stock;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.TitledPageActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockListData;
import com.talrevel.stock.data.manager.LocalSelfStockManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stock search: each change of the search text asks the server (8001, keyword) for the stocks
 * whose code or name holds it; a row's button adds the stock to my stocks (group 0).
 */
public class LocalSearchActivity extends TitledPageActivity {
    private static final int SEARCH = 8001;

    private final List<StockListData.Stock> found = new ArrayList<>();
    private RecyclerView.Adapter<ResultHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.local_search_activity;
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_local_search);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = findViewById(R.id.searchResultList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ResultAdapter();
        list.setAdapter(adapter);
        ((EditText) findViewById(R.id.searchInput)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ActivityRequestContext context = new ActivityRequestContext(SEARCH);
                context.setKeyValueDatas(Collections.singletonList(new KeyValueData("keyword", s.toString().trim())));
                addRequestToRequestCache(context);
            }
        });
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        StockListData data = JsonResolver.parse(result, StockListData.class);
        if (requestId == SEARCH && data != null && data.getList() != null) {
            found.clear();
            found.addAll(data.getList());
            adapter.notifyDataSetChanged();
        }
    }

    private class ResultAdapter extends RecyclerView.Adapter<ResultHolder> {

        @Override
        public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ResultHolder holder = new ResultHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.local_search_item, parent, false));
            holder.add.setOnClickListener(v -> {
                LocalSelfStockManager.addSelfStock(found.get(holder.getAdapterPosition()).getInnerCode(), 0);
                adapter.notifyDataSetChanged();
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ResultHolder holder, int position) {
            StockListData.Stock stock = found.get(position);
            holder.name.setText(stock.getStockName() + " " + stock.getStockCode());
            boolean added = LocalSelfStockManager.isLocalSelf(stock.getInnerCode(), 0);
            holder.add.setText(added ? R.string.local_search_added : R.string.local_search_add);
            holder.add.setEnabled(!added);
        }

        @Override
        public int getItemCount() {
            return found.size();
        }
    }

    private static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView add;

        ResultHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.searchStockName);
            add = itemView.findViewById(R.id.searchStockAdd);
        }
    }
}
