package com.talrevel.stock.ui.component.tabIndicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.talrevel.stock.R;

/**
 * A tab bar over a ViewPager. The mode is {@link TabLayout#MODE_SCROLLABLE} (0) or
 * {@link TabLayout#MODE_FIXED} (1, tabs share the width); the text colours and whether normal and
 * selected tabs are bold are set by the caller.
 */
public class TabSegment extends TabLayout {

    private int normalColor;
    private int selectedColor;
    private TypefaceProvider typefaceProvider;

    public TabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = context.getResources().getColor(R.color.ui_tab_segment_normal);
        selectedColor = context.getResources().getColor(R.color.ui_tab_segment_selected);
        setSelectedTabIndicatorColor(selectedColor);
    }

    public void setMode(int mode) {
        setTabMode(mode);
    }

    public void setTypefaceProvider(TypefaceProvider typefaceProvider) {
        this.typefaceProvider = typefaceProvider;
        for (int i = 0; i < getTabCount(); i++) {
            TextView text = (TextView) getTabAt(i).getCustomView();
            applyTypeface(text, text.isSelected());
        }
    }

    public void setTabColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        setSelectedTabIndicatorColor(selectedColor);
        for (int i = 0; i < getTabCount(); i++) {
            ((TextView) getTabAt(i).getCustomView()).setTextColor(textColors());
        }
    }

    /**
     * Links the tabs and the pager both ways. With useAdapterTitle the tabs are made from the
     * adapter's pages and titles (and remade on adapter changes when autoRefresh); without it the
     * tabs already added are kept.
     */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle, boolean autoRefresh) {
        if (useAdapterTitle) {
            super.setupWithViewPager(viewPager, autoRefresh);
        } else {
            viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
            super.addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager));
        }
    }

    public void addOnTabSelectedListener(final OnTabSelectedListener listener) {
        super.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                listener.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /** Every tab shows its text in a TextView that follows the colours and the typeface rule. */
    @Override
    public Tab newTab() {
        TextView text = new TextView(getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                applyTypeface(this, selected);
            }
        };
        text.setId(android.R.id.text1);
        text.setGravity(Gravity.CENTER);
        text.setMaxLines(1);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ui_tab_segment_text_size));
        text.setTextColor(textColors());
        return super.newTab().setCustomView(text);
    }

    private ColorStateList textColors() {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
    }

    private void applyTypeface(TextView text, boolean selected) {
        boolean bold = typefaceProvider != null
                && (selected ? typefaceProvider.isSelectedTabBold() : typefaceProvider.isNormalTabBold());
        text.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public interface TypefaceProvider {
        boolean isNormalTabBold();

        boolean isSelectedTabBold();
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
