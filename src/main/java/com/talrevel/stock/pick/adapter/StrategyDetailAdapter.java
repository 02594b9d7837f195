/*
 * Binds each StrategyStock to a detail row with name, code, pick price and current price,
 * colouring rate cells by sign through RateColorUtils. The mode field, set with setMode before
 * rows are bound, decides which rates appear and which one colours the latest price.
 */
package com.talrevel.stock.pick.adapter;

import com.hz.hkus.entity.StrategyStock;
import com.hz.hkus.util.MarketTypeBinder;
import com.talrevel.stock.R;
import com.talrevel.stock.image.basic.RateColorUtils;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class StrategyDetailAdapter extends BaseQuickAdapter<StrategyStock, BaseViewHolder> {

    /**
     * Defaults to 0. Only the value 1 selects the two-rate layout; any other value takes the else
     * branch.
     */
    private int mode;

    public StrategyDetailAdapter() {
        super(R.layout.item_strategy_detail_stock);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, StrategyStock item) {
        helper.setText(R.id.stock_name, item.getStockName());
        helper.setText(R.id.stock_code, item.getStockCode());
        helper.setText(R.id.stock_selected_price, item.getPickPrice());
        helper.setText(R.id.stock_lastest_price, item.getNowPrice());

        // Mode 1 shows both the total return and today's change, and colours the latest price by
        // today's change.
        if( mode == 1){
            helper.setTextColor(R.id.stock_lastest_price, RateColorUtils.getRateColor(item.getUpDownRate()));
            helper.setText(R.id.stock_total_rate, MarketTypeBinder.format(item.getTotalReturnRate()));
            helper.setTextColor(R.id.stock_total_rate,RateColorUtils.getRateColor(item.getTotalReturnRate()));
            helper.setText(R.id.stock_today_date, MarketTypeBinder.format(item.getUpDownRate()));
            helper.setTextColor(R.id.stock_today_date, RateColorUtils.getRateColor(item.getUpDownRate()));
        }else{
            // Here the total-rate cell is hidden, and the stock_today_date cell shows the total
            // return. The latest price is coloured by today's return rate instead.
            helper.setVisible(R.id.stock_total_rate,false);
            helper.setText(R.id.stock_today_date, MarketTypeBinder.format(item.getTotalReturnRate()));
            helper.setTextColor(R.id.stock_lastest_price, RateColorUtils.getRateColor(item.getTodayReturnRate()));
            helper.setTextColor(R.id.stock_today_date, RateColorUtils.getRateColor(item.getTotalReturnRate()));
        }
    }


}
