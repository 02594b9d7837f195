package com.teldavan.library.mashup;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * The mashup page of the quote library. The feature is outside this app: the page shows its title
 * bar only.
 */
public class MashupActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_mashup);
    }
}
