package com.talrevel.stock;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talrevel.stock.activity.basic.TitledPageActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MarketListData;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.fragment.HSFragment;
import com.talrevel.stock.ui.adapter.MarketRowAdapter;

/**
 * A whole market list, opened by a "more" of the 沪深 page (HSFragment): the request context is the
 * list's request (702 stocks, 703 blocks of the field type 1 industry or 2 concept) with its fields,
 * under the list's title. The rows open their stock or block; an empty list shows the empty view.
 */
public class MarketListActivity extends TitledPageActivity {

    private MarketRowAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.market_list_activity;
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        RecyclerView list = findViewById(R.id.marketList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MarketRowAdapter(kind());
        adapter.setEmptyView(R.layout.emptydata, list);
        list.setAdapter(adapter);
        addRequestToRequestCache(initRequest);
    }

    private int kind() {
        if (initRequest.getRequestID() != HSFragment.REQUEST_BLOCKS) {
            return MarketRowAdapter.STOCKS;
        }
        for (KeyValueData field : initRequest.getKeyValueDatas()) {
            if ("type".equals(field.getKey()) && "2".equals(field.getValue())) {
                return MarketRowAdapter.CONCEPT;
            }
        }
        return MarketRowAdapter.INDUSTRY;
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        MarketListData data = JsonResolver.fromJson(result, MarketListData.class);
        adapter.setNewData(data == null ? null : data.getList());
    }
}
