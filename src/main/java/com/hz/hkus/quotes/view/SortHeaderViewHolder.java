package com.hz.hkus.quotes.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.hz.hkus.quotes.listener.OnSortByListener;

/**
 * The column header of a stock list: name, price and rate. Given a listener, the rate column sorts:
 * each tap flips between descending (arrow down, the start) and ascending and tells the listener
 * the column's sort type and the new direction.
 */
public class SortHeaderViewHolder {

    public TextView nameHeader;
    public TextView priceHeader;
    public TextView rateHeader;

    private final View view;
    private boolean isDescending = true;

    public SortHeaderViewHolder(Context context) {
        this(context, null, 0);
    }

    public SortHeaderViewHolder(Context context, final OnSortByListener listener, final int sortType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_sort_header, null);
        nameHeader = (TextView) view.findViewById(R.id.name_header);
        priceHeader = (TextView) view.findViewById(R.id.price_header);
        rateHeader = (TextView) view.findViewById(R.id.rate_header);
        if (listener != null) {
            showArrow();
            rateHeader.setOnClickListener(v -> {
                isDescending = !isDescending;
                showArrow();
                listener.onSortBy(sortType, isDescending);
            });
        }
    }

    private void showArrow() {
        Drawable arrow = ContextCompat.getDrawable(view.getContext(), isDescending
                ? R.drawable.market_arrow_down_blue : R.drawable.market_arrow_up_blue);
        rateHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    public View getView() {
        return view;
    }
}
