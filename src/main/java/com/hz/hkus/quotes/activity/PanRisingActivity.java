/*
 * Shows a paged list of stocks whose header labels depend on the trading session reported by the
 * server. For each page, the base class calls requestData and passes the result to onDataReceived,
 * which casts it and updates the title and the price and rate header labels. getHeadLayoutView
 * builds the sort header and keeps it in sortHeader, so bindData relies on that method having run
 * first. Each tap on the sort header flips sortOrder between 0 and 1 and reloads with the new
 * order.
 */
package com.hz.hkus.quotes.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hz.hkus.api.ApiClient;
import com.hz.hkus.api.service.MarketService;
import com.hz.hkus.base.BaseRefreshActivity;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.entity.PanRisingEntity;
import com.hz.hkus.entity.RefreshListInterface;
import com.hz.hkus.quotes.adapter.PanRisingAdapter;
import com.hz.hkus.quotes.listener.OnSortByListener;
import com.hz.hkus.quotes.view.SortHeaderViewHolder;
import com.hz.hkus.router.Router;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import io.reactivex.Observable;

/**
 * PanRisingActivity
 *
 */

public class PanRisingActivity extends BaseRefreshActivity implements OnSortByListener {

    protected int sortType = 0;
    private int sortOrder = 0;// 点击升序降序变量
    private SortHeaderViewHolder sortHeader;
    public int pageSize = 100;

    @Override
    protected void onDataReceived(final RefreshListInterface data) {
        bindData((PanRisingEntity) data);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createAdapter3();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PanRisingActivity.class);
        context.startActivity(intent);
    }

    protected PanRisingAdapter createAdapter3() {
        return new PanRisingAdapter();
    }

    @Override
    protected Observable<PanRisingEntity> requestData(int page) {
        MarketService stockApi = ApiClient.getMarketService();
        // Arguments go in the order sort order, page size, page; sortType is not sent.
        return stockApi.getPanRisingList(sortOrder, pageSize, page);
    }

    protected void bindData(PanRisingEntity data) {
        if (data == null)
            return;

        // A session type of 0 gets the pre-market price and rate labels; any other value gets the
        // after-hours labels.
        if (data.getExtype() == 0) {
            titleView.setText("");
            sortHeader.priceHeader.setText("盘前价|收盘价");
            sortHeader.rateHeader.setText("盘前|昨日涨幅");
        } else {
            titleView.setText("");
            sortHeader.priceHeader.setText("盘后价|收盘价");
            sortHeader.rateHeader.setText("盘后|盘中涨幅");
        }
    }

    @Override
    protected View getHeadLayoutView() {
        // The header is kept in a field because bindData later changes its price and rate labels.
        sortHeader = new SortHeaderViewHolder(this, this::onSortBy, sortType);
        View sortHeaderView = sortHeader.getView();
        sortHeader.priceHeader.setTextSize(11);
        sortHeader.rateHeader.setTextSize(11);
        sortHeader.nameHeader.setTextSize(11);
        return sortHeaderView;
    }

    @Override
    public void onSortBy(int sortType, boolean isDescending) {
        // Both arguments are ignored. Each call only flips sortOrder, so 0 becomes 1 and 1 becomes
        // 0, and then reloads.
        sortOrder = sortOrder == 0 ? 1 : 0;
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MarketStock stock = ((PanRisingAdapter) this.adapter).getItem(position);
        // Opens the stock with its code, market, name and inner code only.
        Router.getInstance().openStock(stock.getStockcode(), stock.getMarket(), stock.getStockname(), stock.getInnercode());
    }

}
