package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * Editing the list of my stocks. The feature is outside this app: the page shows its title bar only.
 */
public class MyStockEditActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_my_stock_edit);
    }
}
