package com.hz.hkus.quotes.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.talrevel.stock.R;
import com.hz.hkus.api.ApiClient;
import com.hz.hkus.entity.MarketUSEntity;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.quotes.activity.HKUSHotConceptActivity;
import com.hz.hkus.quotes.activity.HotUSETFActivity;
import com.hz.hkus.quotes.activity.PanRisingActivity;
import com.hz.hkus.quotes.adapter.ConceptStockAdapter;

import io.reactivex.Observable;

/**
 * 美股, the US market page of the market tab's quotes pager (MarketStockFragment): the hot
 * industries (a plate opens its stocks), the ways to the pre/after-market movers and the hot US
 * ETFs, and the leading US stocks, one list of 20 (the service takes a size, no page: no load-more).
 * A stock opens its quote screen. It reloads when shown, and a request the pager saw fail shows the
 * error state.
 */
public class MarketOfUSFragment extends MarketPageFragment<MarketUSEntity> {

    private View header;
    private ConceptStockAdapter industries;

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected View getHeaderView() {
        if (header == null) {
            header = LayoutInflater.from(getContext()).inflate(R.layout.header_market_us, null);
            RecyclerView grid = (RecyclerView) header.findViewById(R.id.industry_grid);
            grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
            industries = new ConceptStockAdapter();
            industries.setOnItemClickListener((adapter, v, position) -> {
                MarketStock plate = industries.getItem(position);
                HKUSHotConceptActivity.start(getContext(), plate.getPlateid(), 9, 1, 0, plate.getPlatename());
            });
            industries.bindToRecyclerView(grid);
            header.findViewById(R.id.pan_entry).setOnClickListener(v -> PanRisingActivity.start(getContext()));
            header.findViewById(R.id.etf_entry).setOnClickListener(v -> HotUSETFActivity.start(getContext()));
        }
        return header;
    }

    @Override
    protected Observable<MarketUSEntity> requestData(int pageIndex) {
        return ApiClient.getMarketService().getUsMarketQuotes(getPageSize());
    }

    @Override
    protected void onDataReceived(MarketUSEntity data) {
        if (data.getIndustries() != null) {
            industries.setNewData(data.getIndustries());
        }
    }
}
