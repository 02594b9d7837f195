package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * The virtual (simulated) trade account. The feature is outside this app: the page shows its title bar only.
 */
public class TradeVirtualActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_trade_virtual);
    }
}
