package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;
import com.talrevel.stock.fragment.trade.TradeVirtualFragment;

/**
 * The virtual (simulated) trade account, opened by the web page's toVirtualAccount: TradeVirtualFragment,
 * the trade tab's account page, under a title bar.
 */
public class TradeVirtualActivity extends TitledPageActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.titled_fragment_activity;
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_trade_virtual);
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        showContent(TradeVirtualFragment.newInstance());
    }
}
