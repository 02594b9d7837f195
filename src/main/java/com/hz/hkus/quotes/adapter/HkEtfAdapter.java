/*
 * Binds leveraged ETF rows: name, code, leverage, a reserved value shown as the rate, and the
 * price. The price is shown without its sign but is still coloured by it. The leverage label gets
 * a text and background colour pair chosen by whether the leverage contains a minus.
 */
package com.hz.hkus.quotes.adapter;

import android.graphics.Color;

import com.talrevel.stock.R;
import com.hz.hkus.entity.HKETFBean;
import com.teldavan.library.utils.QuoteUtils;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class HkEtfAdapter extends BaseQuickAdapter<HKETFBean.ListsBean, BaseViewHolder> {
    public HkEtfAdapter() {
        super(R.layout.item_hk_etf);
    }

    @Override
    protected void convert(BaseViewHolder helper, HKETFBean.ListsBean item) {
        helper.setText(R.id.tv_name_hk_etf, item.getStockname());
        helper.setText(R.id.tv_code_hk_etf, item.getStockcode());
        helper.setText(R.id.tv_multiple_hk_etf, item.getLeverrate());
        helper.setText(R.id.tv_rate_hk_etf, item.getReservedvalue());

        // the price is shown without its leading sign
        if (item.getNowp().startsWith("+") || item.getNowp().startsWith("-")){
            // Drops only the first character, so "+3.45" shows as "3.45".
            String data=item.getNowp().substring(1,item.getNowp().length());
            helper.setText(R.id.tv_price_hk_etf,data);
        }else{
            helper.setText(R.id.tv_price_hk_etf,item.getNowp());
        }


        // Colour comes from the unstripped getNowp(), so the sign removed for display still
        // decides it.
        helper.setTextColor(R.id.tv_price_hk_etf, QuoteUtils.getSignColor(item.getNowp()));
        helper.setTextColor(R.id.tv_rate_hk_etf, QuoteUtils.getSignColor(item.getReservedvalue()));
        // A minus anywhere in the leverage string, e.g. "-2x", picks the first pair; every other
        // value, including an empty one, picks the second.
        if (item.getLeverrate().contains("-")) {
            helper.setTextColor(R.id.tv_multiple_hk_etf, Color.parseColor("#cc659bff"));
            helper.setBackgroundColor(R.id.tv_multiple_hk_etf, Color.parseColor("#26659bff"));

        } else {
            helper.setTextColor(R.id.tv_multiple_hk_etf, Color.parseColor("#ccff4d4d"));
            helper.setBackgroundColor(R.id.tv_multiple_hk_etf, Color.parseColor("#26ff4d4d"));
        }

    }
}
