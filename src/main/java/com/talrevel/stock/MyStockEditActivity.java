/*
 * Shows the shared my-stocks list in a RecyclerView and edits it in place. The top button moves a
 * row's stock to index 0, the delete button removes it, and each change redraws the whole list.
 * The field holds the LocalSelfStockManager.stockList object itself, not a copy, so every edit is
 * already in the list the my-stocks page reads back.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.TitledPageActivity;
import com.talrevel.stock.data.entity.StockListData;
import com.talrevel.stock.data.manager.LocalSelfStockManager;

import java.util.List;

/**
 * Editing the list of my stocks: the my-stocks tab copies its page's list into
 * LocalSelfStockManager.stockList and opens this screen; each row moves its stock to the top or
 * deletes it, in that copied list, which the page takes back when it shows again.
 */
public class MyStockEditActivity extends TitledPageActivity {
    private final List<Object> stocks = LocalSelfStockManager.stockList;
    private RecyclerView.Adapter<EditHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.my_stock_edit_activity;
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_my_stock_edit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = findViewById(R.id.myStockEditList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EditAdapter();
        list.setAdapter(adapter);
    }

    private class EditAdapter extends RecyclerView.Adapter<EditHolder> {

        @Override
        public EditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            EditHolder holder = new EditHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_stock_edit_item, parent, false));
            holder.top.setOnClickListener(v -> {
                // The position is read at click time, not bind time, because moves and deletes
                // shift the rows; a click on a row without a position is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // remove returns the stock, which is put back at index 0, so rows 0 to position -
                // 1 each shift down by one and the whole list is redrawn.
                stocks.add(0, stocks.remove(position));
                adapter.notifyDataSetChanged();
            });
            holder.delete.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                stocks.remove(position);
                adapter.notifyDataSetChanged();
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(EditHolder holder, int position) {
            // Each element of the list must be a StockListData.Stock, or the cast fails.
            StockListData.Stock stock = (StockListData.Stock) stocks.get(position);
            // A stock without a name shows its inner code alone; otherwise the name and code are
            // shown, separated by a space.
            holder.name.setText(TextUtils.isEmpty(stock.getStockName()) ? stock.getInnerCode()
                    : stock.getStockName() + " " + stock.getStockCode());
        }

        @Override
        public int getItemCount() {
            return stocks.size();
        }
    }

    private static class EditHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View top;
        final View delete;

        EditHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.myStockEditName);
            top = itemView.findViewById(R.id.myStockEditTop);
            delete = itemView.findViewById(R.id.myStockEditDelete);
        }
    }
}
