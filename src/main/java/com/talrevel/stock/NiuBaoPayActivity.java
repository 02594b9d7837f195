package com.talrevel.stock;

import android.app.Activity;
import android.content.Intent;

import com.talrevel.stock.activity.basic.TitledPageActivity;

/**
 * The payment for a Niubao (牛宝) product, given by its id and type. The feature is outside this
 * app: the page shows its title bar only.
 */
public class NiuBaoPayActivity extends TitledPageActivity {

    public static Intent newIntent(Activity activity, String id, String type) {
        return new Intent(activity, NiuBaoPayActivity.class).putExtra("id", id).putExtra("type", type);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.page_title_niubao_pay);
    }
}
