/*
 * Binds each concept board row: the board's name and change rate, plus its leading stock's name
 * and rate, all in one up/down colour taken from the board's rate. The row background is tinted by
 * getChangeColor from the sign of that same rate.
 */
package com.hz.hkus.quotes.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.talrevel.stock.R;
import com.hz.hkus.entity.MarketStock;
import com.teldavan.library.utils.QuoteUtils;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class ConceptStockAdapter extends BaseQuickAdapter<MarketStock, BaseViewHolder> {
    public ConceptStockAdapter() {
        super(R.layout.item_market_concept_stock);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketStock item) {
        helper.setText(R.id.stock_name, item.getPlatename());
        helper.setText(R.id.stock_rate, item.getUpdatedownrate());

        // One colour from the board's rate is reused for the leading stock's name and rate too, so
        // those follow the board, not the stock's own rate.
        int color = QuoteUtils.getUpDownColor(item.getUpdatedownrate());
        helper.setTextColor(R.id.stock_rate, color);
        helper.setTextColor(R.id.stock_parent_name, color);
        helper.setTextColor(R.id.stock_name, color);
        helper.setText(R.id.stock_parent_name, item.getHotcodename());
        helper.setText(R.id.tv_block_stockupdownrate, item.getHotcodeupdownrate());
        helper.setTextColor(R.id.tv_block_stockupdownrate, color);
        helper.setBackgroundColor(R.id.content, getChangeColor(item.getUpdatedownrate()));
    }

    /**
     * Picks the tint by the first character only: "+1.20%" takes the first signed branch and
     * "-0.5%" the second; null, empty or unsigned text such as "0.00%" gets the empty-case value.
     */
    public int getChangeColor(String chgPrice) {
        if (TextUtils.isEmpty(chgPrice)) {
            return Color.parseColor("#0cf9fbfd");
        } else if (chgPrice.startsWith("+")) {
            return Color.parseColor("#0Cff424a");
        } else if (chgPrice.startsWith("-")) {
            return Color.parseColor("#1200a93b");
        } else {
            return Color.parseColor("#0cf9fbfd");
        }
    }
}
