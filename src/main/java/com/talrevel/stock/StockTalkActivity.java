package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * Writing a post. The feature is outside this app: the page shows its title bar only.
 */
public class StockTalkActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_stock_talk);
    }
}
