package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * The settings (opened from the "me" tab with the invitation to share). The feature is outside this app: the page shows its title bar only.
 */
public class SettingsActivity extends TitledPageActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_settings);
    }
}
