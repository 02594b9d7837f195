package com.talrevel.stock;

import com.talrevel.stock.activity.basic.TitledPageActivity;
import com.talrevel.stock.fragment.HSHKStockAHFragment;

/**
 * The A/H premium list (HSHKStockAHFragment in its A/H mode, status 4) under a title bar, opened
 * from the 沪深 page (HSFragment's AH股 row).
 */
public class HSHKStockAHActivity extends TitledPageActivity {
    /** The status of HSHKStockAHFragment whose answers it shows: the A/H list. */
    private static final int STATUS_AH = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.titled_fragment_activity;
    }

    @Override
    protected String getDefaultTitle() {
        return "AH股";
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        showContent(HSHKStockAHFragment.newInstance(STATUS_AH));
    }
}
