/*
 * Fills a grid of hot ETF tiles with an icon picked only from each tile's adapter position.
 * Convert reads no field of the MarketStock item, so the item's content affects nothing in this
 * view.
 */
package com.hz.hkus.quotes.adapter;

import com.talrevel.stock.R;
import com.hz.hkus.entity.MarketStock;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class HotETFGridAdapter extends BaseQuickAdapter<MarketStock, BaseViewHolder> {
    public HotETFGridAdapter() {
        super(R.layout.item_us_hot_etf_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketStock item) {
        helper.setImageResource(R.id.etf_type_image_new, getEtfIconRes(helper.getAdapterPosition()));
    }

    /**
     * Positions 0 to 5 map to six numbered icons; any other value, such as 6 or a negative
     * position, returns the unnumbered icon.
     */
    private int getEtfIconRes(int position) {
        switch (position) {
            case 0:
                return R.drawable.home_icon_etf1;
            case 1:
                return R.drawable.home_icon_etf2;
            case 2:
                return R.drawable.home_icon_etf3;
            case 3:
                return R.drawable.home_icon_etf4;
            case 4:
                return R.drawable.home_icon_etf5;
            case 5:
                return R.drawable.home_icon_etf6;
            default:
                return R.drawable.home_icon_etf;
        }
    }
}
