package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * The virtual HK/US portfolio. The feature is outside this app: the page shows its title bar only.
 */
public class ForeignPortfolioActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_foreign_portfolio);
    }
}
