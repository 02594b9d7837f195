package com.talrevel.stock.ui.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.MarketListData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;

/**
 * Rows of the market lists (the 沪深 page's blocks, the list screens, the search): a stock (name,
 * code, price, change in percent) opens its quote; a block (name, leading stock, change) opens the
 * block's page, of an industry (kind 1) or of a concept (kind 2). Rises are red, falls green.
 */
public class MarketRowAdapter extends BaseQuickAdapter<MarketListData.Item, BaseViewHolder> {

    public static final int STOCKS = 0;
    public static final int INDUSTRY = 1;
    public static final int CONCEPT = 2;

    private int kind;

    public MarketRowAdapter(int kind) {
        super(R.layout.item_market_row, null);
        this.kind = kind;
        setOnItemClickListener((adapter, view, position) -> open(getItem(position)));
    }

    /** The rows that follow are of this kind. */
    public void setKind(int kind) {
        this.kind = kind;
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketListData.Item item) {
        helper.setText(R.id.row_name, item.getName());
        helper.setText(R.id.row_code, kind == STOCKS ? item.getCode() : item.getLead());
        helper.setText(R.id.row_price, kind == STOCKS ? String.format("%.2f", item.getPrice()) : "");
        helper.setText(R.id.row_rate, String.format("%+.2f%%", item.getRate()));
        helper.setTextColor(R.id.row_rate, ContextCompat.getColor(mContext, rateColor(item.getRate())));
    }

    /** Red for a rise, green for a fall, grey when flat. */
    public static int rateColor(double rate) {
        return rate > 0 ? R.color.color_rise : rate < 0 ? R.color.color_fall : R.color.C9;
    }

    private void open(MarketListData.Item item) {
        if (item == null) {
            return;
        }
        if (kind == INDUSTRY) {
            AccountManager.openBlock(item.getCode(), item.getName());
        } else if (kind == CONCEPT) {
            AccountManager.openConcept(item.getCode(), item.getName());
        } else {
            AccountManager.openStock(MarketTypeResolver.getStockType(item.getMarket()), item.getInnercode(),
                    item.getName(), item.getCode(), item.getMarket());
        }
    }
}
