package com.talrevel.stock.strategy.rank;

import android.app.Activity;
import android.content.Intent;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * Shown once a strategy-ranking course is paid. The feature is outside this app: the page shows its
 * title bar only.
 */
public class PaySuccessActivity extends TitledPageActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PaySuccessActivity.class));
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_pay_success);
    }
}
