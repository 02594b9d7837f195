package com.hz.hkus.quotes.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.hz.hkus.AppResources;
import com.hz.hkus.entity.MarketStock;
import com.teldavan.library.utils.QuoteUtils;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class ConceptStockAdapter extends BaseQuickAdapter<MarketStock, BaseViewHolder> {
    public ConceptStockAdapter() {
        super(AppResources.LayoutId.item_market_concept_stock);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketStock item) {
        helper.setText(AppResources.IdRes.stock_name, item.getPlatename());
        helper.setText(AppResources.IdRes.stock_rate, item.getUpdatedownrate());

        // The rate's colour is reused for the name, the parent name and the hot stock's rate. All
        // four follow this plate's move, not each their own value.
        int color = QuoteUtils.getUpDownColor(item.getUpdatedownrate());
        helper.setTextColor(AppResources.IdRes.stock_rate, color);
        helper.setTextColor(AppResources.IdRes.stock_parent_name, color);
        helper.setTextColor(AppResources.IdRes.stock_name, color);
        helper.setText(AppResources.IdRes.stock_parent_name, item.getHotcodename());
        helper.setText(AppResources.IdRes.tv_block_stockupdownrate, item.getHotcodeupdownrate());
        helper.setTextColor(AppResources.IdRes.tv_block_stockupdownrate, color);
        // The background follows the same rate as the text colours.
        helper.setBackgroundColor(AppResources.IdRes.content, getChangeColor(item.getUpdatedownrate()));
    }

    /**
     * Picks the row background from the first character of the rate string only. Null or empty
     * gets the same neutral tint as any unsigned value such as "0.00%".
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
