/*
 * Shows one strategy per row using the item_mine_strategy_list layout. convert casts each item to
 * StrategyEntity, and bindStrategy fills in the name, two tags, the memo and the day return rate,
 * which RateColorUtils both formats and colours.
 */
package com.talrevel.stock.pick.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.entity.StrategyEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.image.basic.RateColorUtils;

public class MineStrategyAdapter extends BaseQuickAdapter {

    public MineStrategyAdapter() {
        super(R.layout.item_mine_strategy_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindStrategy(helper,(StrategyEntity) item);
    }
    protected void bindStrategy(BaseViewHolder helper, StrategyEntity item) {
        helper.setText(R.id.strategy_name,item.getStrategyName());
        // Any strategy type other than "0", null included, gets the financial tag. Any market
        // other than "US" gets the Hong Kong tag.
        helper.setText(R.id.strategy_tag_1,"0".equals(item.getStrategyType())?"技术面":"财务面");
        helper.setText(R.id.strategy_tag_2,"US".equals(item.getMarket())?"美股":"港股");
        helper.setText(R.id.strategy_description,item.getMemo());
        helper.setText(R.id.strategy_rate, RateColorUtils.formatRate(item.getDayReturnRate()));
        helper.setTextColor(R.id.strategy_rate,RateColorUtils.getRateColor(item.getDayReturnRate()));
        // Taps on sb_bg are reported through the adapter's item-child click listener, not the
        // plain row click.
        helper.addOnClickListener(R.id.sb_bg);
    }
}
