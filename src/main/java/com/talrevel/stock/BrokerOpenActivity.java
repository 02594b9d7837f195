package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * Account opening at a broker. The feature is outside this app: the page shows its title bar only.
 */
public class BrokerOpenActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_broker_open);
    }
}
