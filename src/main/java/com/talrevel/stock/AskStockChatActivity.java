package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * The ask-about-a-stock chat room. The feature is outside this app: the page shows its title bar only.
 */
public class AskStockChatActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_ask_stock_chat);
    }
}
