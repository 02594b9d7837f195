package com.teldavan.library.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The quick-trade panel of the quote screen for the stock in its arguments (stockName, stockCode,
 * innerCode, market, buySellType 0 buy / 1 sell, isshort): it names the order to be placed.
 */
public class QuickTradeFragment extends Fragment {

    public static QuickTradeFragment newInstance(Bundle args) {
        QuickTradeFragment fragment = new QuickTradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        TextView title = new TextView(inflater.getContext());
        title.setGravity(Gravity.CENTER);
        title.setMinHeight(120);
        title.setBackgroundColor(0xFFFFFFFF);
        title.setText((args.getInt("buySellType") == 1 ? "卖出 " : "买入 ") + args.getString("stockName")
                + "(" + args.getString("stockCode") + ")");
        return title;
    }
}
