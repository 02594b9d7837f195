package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * The community (股吧) home. The feature is outside this app: the page shows its title bar only.
 */
public class BbsActivity2 extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_bbs);
    }
}
