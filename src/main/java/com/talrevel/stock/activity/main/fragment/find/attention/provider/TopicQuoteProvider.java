package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.image.basic.RateColorUtils;

/**
 * A post about a stock (dynamic type 110): the stock's card, with its price and change coloured by
 * the change; the card opens the stock (a child click, see AttentionItemChildClickListener).
 */
public class TopicQuoteProvider extends TopicProvider {

    public TopicQuoteProvider(SystemBasicActivity activity) {
        super(activity);
    }

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.item_topic_quote;
    }

    @Override
    protected void bind(BaseViewHolder helper, TopicData data) {
        int color = RateColorUtils.getRateColor(data.getRate());
        helper.setText(R.id.topic_stock_name, data.getStockName());
        helper.setText(R.id.topic_stock_code, data.getStockCode());
        helper.setText(R.id.topic_stock_price, RateColorUtils.formatPrice(data.getPrice()));
        helper.setText(R.id.topic_stock_rate, RateColorUtils.formatRate(data.getRate()));
        helper.setTextColor(R.id.topic_stock_price, color);
        helper.setTextColor(R.id.topic_stock_rate, color);
        helper.addOnClickListener(R.id.topic_stock);
    }
}
