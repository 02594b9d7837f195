package com.hz.hkus.quotes.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.talrevel.stock.R;
import com.hz.hkus.api.ApiClient;
import com.hz.hkus.entity.MarketHKEntity;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.quotes.activity.HKUSHotConceptActivity;
import com.hz.hkus.quotes.activity.HotHKETFActivity;
import com.hz.hkus.quotes.adapter.ConceptStockAdapter;
import com.talrevel.stock.tool.DeviceUtil;

import io.reactivex.Observable;

/**
 * 港股, the Hong Kong market page of the market tab's quotes pager (MarketStockFragment): the hot
 * industries and concepts (a plate opens its stocks), the way to the hot HK ETFs, and the HK stocks
 * by rate, 20 a page (a stock opens its quote screen). It reloads when shown, and a request the
 * pager saw fail shows the error state.
 */
public class MarketOfHKFragment extends MarketPageFragment<MarketHKEntity> {

    private View header;
    private ConceptStockAdapter industries;
    private ConceptStockAdapter concepts;

    @Override
    protected View getHeaderView() {
        if (header == null) {
            header = LayoutInflater.from(getContext()).inflate(R.layout.header_market_hk, null);
            industries = plateGrid(R.id.industry_grid, 13, 0);
            concepts = plateGrid(R.id.concept_grid, 0, 2);
            header.findViewById(R.id.etf_entry).setOnClickListener(v -> HotHKETFActivity.start(getContext()));
        }
        return header;
    }

    private ConceptStockAdapter plateGrid(int gridId, final int requestType, final int marketType) {
        RecyclerView grid = (RecyclerView) header.findViewById(gridId);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        final ConceptStockAdapter plates = new ConceptStockAdapter();
        plates.setOnItemClickListener((adapter, view, position) -> {
            MarketStock plate = plates.getItem(position);
            HKUSHotConceptActivity.start(getContext(), plate.getPlateid(), requestType, marketType, 0, plate.getPlatename());
        });
        plates.bindToRecyclerView(grid);
        return plates;
    }

    @Override
    protected Observable<MarketHKEntity> requestData(int pageIndex) {
        return ApiClient.getMarketService().getHkMarketQuotes(1, 0, pageIndex, getPageSize(), 0, DeviceUtil.getImei());
    }

    /** The plates come with the first page. */
    @Override
    protected void onDataReceived(MarketHKEntity data) {
        if (data.getIndustries() != null) {
            industries.setNewData(data.getIndustries());
        }
        if (data.getConcepts() != null) {
            concepts.setNewData(data.getConcepts());
        }
    }
}
