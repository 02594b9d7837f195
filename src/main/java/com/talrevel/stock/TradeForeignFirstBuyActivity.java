package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * The first HK/US buy, which opens the foreign account. The feature is outside this app: the page shows its title bar only.
 */
public class TradeForeignFirstBuyActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_trade_foreign_first_buy);
    }
}
