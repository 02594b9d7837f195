package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * Buying or selling a stock. The feature is outside this app: the page shows its title bar only.
 */
public class TradeActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_trade);
    }
}
