package com.talrevel.stock.mystock;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * The reports on my stocks. The feature is outside this app: the page shows its title bar only.
 */
public class MystockReportListActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_mystock_report);
    }
}
