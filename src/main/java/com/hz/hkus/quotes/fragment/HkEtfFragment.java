/*
 * Lists the ETFs of one list type in a paged, refreshable list. The list type travels in the
 * fragment arguments. requestData asks the market service for the requested page at the base
 * fragment's page size, and a tapped row opens that ETF's quote screen through Router.
 */
package com.hz.hkus.quotes.fragment;

import android.os.Bundle;
import android.view.View;

import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.hz.hkus.api.ApiClient;
import com.hz.hkus.base.BaseRefreshFragment;
import com.hz.hkus.entity.HKETFBean;
import com.hz.hkus.quotes.adapter.HkEtfAdapter;
import com.hz.hkus.router.Router;

import io.reactivex.Observable;

/**
 * One tab of the hot HK ETF screen: the ETFs of one list type, 20 a page; a row opens the ETF.
 */
public class HkEtfFragment extends BaseRefreshFragment<HkEtfAdapter, HKETFBean> {

    private static final String LIST_TYPE = "listtype";

    public static HkEtfFragment newInstance(int listType) {
        Bundle args = new Bundle();
        // Storing the type in the arguments rather than a field lets it survive recreation of the
        // fragment; requestData reads it back on every call.
        args.putInt(LIST_TYPE, listType);
        HkEtfFragment fragment = new HkEtfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Observable<HKETFBean> requestData(int pageIndex) {
        // Only the page index changes between calls. Without newInstance, getArguments is null
        // here.
        return ApiClient.getMarketService().getHkEtfList(getArguments().getInt(LIST_TYPE), 0, pageIndex, getPageSize());
    }

    @Override
    protected HkEtfAdapter createAdapter() {
        return new HkEtfAdapter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the row from this fragment's typed adapter field rather than the raw adapter
        // parameter.
        HKETFBean.ListsBean etf = this.adapter.getItem(position);
        Router.getInstance().openStock(etf.getStockcode(), etf.getMarket(), etf.getStockname(), etf.getInnercode());
    }
}
