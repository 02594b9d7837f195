package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * Stock search. The feature is outside this app: the page shows its title bar only.
 */
public class LocalSearchActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_local_search);
    }
}
