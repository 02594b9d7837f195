/*
 * Binds market stock rows with a market-type badge, name, code, formatted latest price and change
 * rate, with price and rate both coloured from the rate. The useSkin flag, fixed at construction,
 * decides whether convert also overrides the name colour and the divider background.
 */
package com.hz.hkus.quotes.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.talrevel.stock.R;
import com.hz.hkus.entity.MarketStock;
import com.hz.hkus.quotes.base.BaseSortQuickAdapter;
import com.hz.hkus.util.MarketTypeBinder;
import com.hz.hkus.widget.supert.SuperButton;
import com.teldavan.library.utils.QuoteUtils;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class MarketStockAdapter extends BaseSortQuickAdapter<MarketStock, BaseViewHolder> {
    private boolean useSkin;

    public MarketStockAdapter() {
        // Defaults to the skinned look, which leaves the name colour and divider as the layout
        // sets them.
        this(true);
    }

    public MarketStockAdapter(boolean useSkin) {
        super(R.layout.item_market_hk_main_stock);
        this.useSkin = useSkin;
    }


    @Override
    protected void convert(BaseViewHolder helper, MarketStock item) {
        MarketTypeBinder.bindMarketType(item.getMarket(), (SuperButton) helper.getView(R.id.stock_type));

        helper.setText(R.id.stock_name, item.getStockname());
        helper.setText(R.id.stock_code, item.getStockcode());
        helper.setText(R.id.stock_lastest_price, QuoteUtils.formatPrice(item.getNowv()));
        helper.setText(R.id.stock_today_date, item.getUpdatedownrate());

        int color = QuoteUtils.getUpDownColor(item.getUpdatedownrate());
        helper.setTextColor(R.id.stock_lastest_price, color);
        helper.setTextColor(R.id.stock_today_date, color);

        // Applied on every bind when unskinned, so every row, including reused holders, gets the
        // same fixed colours.
        if (!useSkin) {
            helper.setTextColor(R.id.stock_name, ContextCompat.getColor(mContext, R.color.market_tab_select_color_no_skin));
            helper.setBackgroundColor(R.id.line, Color.parseColor("#F4F5F6"));
        }
    }
}
