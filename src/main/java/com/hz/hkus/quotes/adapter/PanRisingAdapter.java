/*
 * Binds stock rows showing latest price, previous close, and two change rates from getExupdownrate
 * and getPreupdownrate, under a fixed market-type label.
 */
package com.hz.hkus.quotes.adapter;

import android.widget.TextView;

import com.talrevel.stock.R;
import com.hz.hkus.entity.MarketStock;
import com.teldavan.library.utils.QuoteUtils;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class PanRisingAdapter extends BaseQuickAdapter<MarketStock, BaseViewHolder> {
    public PanRisingAdapter() {
        super(R.layout.item_market_pan_stock);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketStock item) {
        // The label always receives the constant "7", not the item's market, so every row carries
        // the same badge.
        QuoteUtils.setMarketTypeLabel("7", (TextView) helper.getView(R.id.stock_type));

        helper.setText(R.id.stock_name, item.getStockname());
        helper.setText(R.id.stock_code, item.getStockcode());
        helper.setText(R.id.stock_lastest_price, QuoteUtils.formatPrice(item.getLastpx()));
        helper.setText(R.id.stock_selected_price, QuoteUtils.formatPrice(item.getPreclose()));
        helper.setText(R.id.stock_today_date, item.getExupdownrate());
        helper.setText(R.id.stock_total_rate, item.getPreupdownrate());

        // Only the latest price and the first rate are coloured, both from getExupdownrate;
        // previous close and the second rate keep the layout's text colours.
        helper.setTextColor(R.id.stock_lastest_price, QuoteUtils.getUpDownColor(item.getExupdownrate()));
        helper.setTextColor(R.id.stock_today_date, QuoteUtils.getUpDownColor(item.getExupdownrate()));
    }
}
