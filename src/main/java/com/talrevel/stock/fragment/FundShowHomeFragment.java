package com.talrevel.stock.fragment;

import android.support.v4.app.Fragment;

/**
 * 基金, the fund market page of the market tab's quotes pager (MarketStockFragment). The pager holds
 * only 沪深 for now, so this page is never built; MarketStockFragment tells it when it is shown or
 * hidden and when a request failed.
 */
public class FundShowHomeFragment extends Fragment {

    public void onPageShow(int position) {
    }

    public void onPageHide(int position) {
    }

    public void onRequestError(int requestId) {
    }
}
