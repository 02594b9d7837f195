package com.talrevel.stock.fragment.trade;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * HK stock trade. The feature is outside this app: the page shows its title bar only.
 */
public class HKTradeActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_hk_trade);
    }
}
