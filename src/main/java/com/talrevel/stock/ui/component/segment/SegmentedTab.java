/*
 * Builds a row of tappable text segments and keeps one of them selected. setup replaces the
 * segments and selects the first one. A tap goes through select, which flips each child's selected
 * state and notifies every listener. The selected state drives both the text colour and the filled
 * background, so no drawing code is needed beyond the drawables made here.
 */
package com.talrevel.stock.ui.component.segment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom.TabItem;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom.TabSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A segmented control: a row of equal segments in an outlined box, the selected one filled. Taps
 * are reported to the listeners as {@link TabItem}s, like the tab bars.
 */
public class SegmentedTab extends LinearLayout {

    private final List<TabSelectedListener> listeners = new ArrayList<>();
    /**
     * Index of the selected segment, or -1 when there is none (before setup, or after an empty
     * list).
     */
    private int selected = -1;

    public SegmentedTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Resources res = getResources();
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(res.getDimension(R.dimen.ui_segmented_tab_corner));
        outline.setStroke(res.getDimensionPixelSize(R.dimen.ui_segmented_tab_stroke), res.getColor(R.color.ui_segmented_tab_color));
        setBackground(outline);
    }

    /** One segment per title; the first is selected. */
    public void setup(List<String> titles) {
        removeAllViews();
        // Cleared so that select(0) below counts as a new selection rather than a reselect, and
        // reports no unselect for a segment that no longer exists.
        selected = -1;
        Resources res = getResources();
        int color = res.getColor(R.color.ui_segmented_tab_color);
        int selectedText = res.getColor(R.color.ui_segmented_tab_selected_text);
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView segment = new TextView(getContext());
            segment.setText(titles.get(i));
            segment.setGravity(Gravity.CENTER);
            segment.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.ui_segmented_tab_text_size));
            // The first state set matches selected segments and the empty one matches all others,
            // so unselected text takes the outline colour.
            segment.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{selectedText, color}));
            GradientDrawable fill = new GradientDrawable();
            fill.setColor(color);
            fill.setCornerRadius(res.getDimension(R.dimen.ui_segmented_tab_corner));
            StateListDrawable background = new StateListDrawable();
            // Only the selected state has a drawable, so unselected segments stay see-through and
            // show the outline behind them.
            background.addState(new int[]{android.R.attr.state_selected}, fill);
            segment.setBackground(background);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            // Width 0 with weight 1 splits the row equally; e.g. 3 segments each get a third.
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (!titles.isEmpty()) {
            // Listeners added after setup miss this first selection.
            select(0);
        }
    }

    public void addOnTabSelectedListener(TabSelectedListener listener) {
        listeners.add(listener);
    }

    private void select(int position) {
        // Tapping the segment that is already selected only reports a reselect.
        if (position == selected) {
            for (TabSelectedListener listener : listeners) {
                listener.onTabReselected(new TabItem(position));
            }
            return;
        }
        int previous = selected;
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        // Each listener hears the unselect of the old segment before the select of the new one;
        // e.g. moving from 0 to 2 gives unselected(0), then selected(2).
        for (TabSelectedListener listener : listeners) {
            if (previous >= 0) {
                listener.onTabUnselected(new TabItem(previous));
            }
            listener.onTabSelected(new TabItem(position));
        }
    }
}
