package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * Password recovery and mobile binding. The feature is outside this app: the page shows its title bar only.
 */
public class FindPwdNewActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_find_pwd);
    }
}
