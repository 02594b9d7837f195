package com.hz.hkus.quotes.fragment;

import android.view.View;

import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.hz.hkus.base.BaseRefreshFragment;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.entity.RefreshListInterface;
import com.hz.hkus.quotes.adapter.MarketStockAdapter;
import com.hz.hkus.router.Router;

/**
 * A market page of the market tab's quotes pager (HK, US): a list of stocks, each opening its quote
 * screen; it reloads when shown, and a request the pager saw fail shows the error state.
 */
public abstract class MarketPageFragment<M extends RefreshListInterface> extends BaseRefreshFragment<MarketStockAdapter, M> {

    @Override
    protected MarketStockAdapter createAdapter() {
        return new MarketStockAdapter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MarketStock stock = this.adapter.getItem(position);
        Router.getInstance().openStock(stock.getStockcode(), stock.getMarket(), stock.getStockname(),
                stock.getInnercode(), stock.getSeltype(), stock.getSelid());
    }

    public void onPageShow(int position) {
        if (refreshLayout != null) {
            onRefresh(refreshLayout);
        }
    }

    /** Nothing runs while the page is hidden. */
    public void onPageHide(int position) {
    }

    public void onRequestError(int requestId) {
        showError();
    }
}
