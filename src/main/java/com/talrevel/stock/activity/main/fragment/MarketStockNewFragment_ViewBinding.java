/*
 * Binds MarketStockNewFragment's view fields to views found under a source view, wires the search
 * button's click to onClickSearchStock, and undoes both in unbind. The constructor does every
 * lookup, and each lookup fails if the id is absent or the view has the wrong type. unbind may run
 * only once; after it, the target and the listener reference are dropped.
 */
package com.talrevel.stock.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.segment.SegmentedTab;

public class MarketStockNewFragment_ViewBinding implements Unbinder {

    private MarketStockNewFragment target;

    /**
     * Kept apart from the target's field so that unbind can still remove the click listener after
     * the target's fields are nulled.
     */
    private View titleSearchClickView;

    @UiThread
    public MarketStockNewFragment_ViewBinding(final MarketStockNewFragment target, View source) {
        this.target = target;

        target.statusBarInsert = Utils.findRequiredView(source, R.id.statusBarInsert, "field 'statusBarInsert'");
        target.titleBackBtn = Utils.findRequiredViewAsType(source, R.id.titleBackBtn, "field 'titleBackBtn'", RelativeLayout.class);
        target.innerTabLayout = Utils.findRequiredViewAsType(source, R.id.innerTabLayout, "field 'innerTabLayout'", SegmentedTab.class);
        // The view is stored in titleSearchClickView and cast in the same expression, so the field
        // and the listener share one lookup.
        target.titleSearchBtn = Utils.castView(titleSearchClickView=Utils.findRequiredView(source,R.id.titleSearchBtn, "field 'titleSearchBtn' and method 'onClickSearchStock'"), R.id.titleSearchBtn, "field 'titleSearchBtn'", RelativeLayout.class);
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap does not run onClickSearchStock twice.
        titleSearchClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSearchStock();
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoTransViewPager.class);
        target.bottomAdLayout = Utils.findRequiredViewAsType(source, R.id.bottomAdLayout, "field 'bottomAdLayout'", FrameLayout.class);
        target.closeBottomAdImage = Utils.findRequiredViewAsType(source, R.id.closeBottomAdImage, "field 'closeBottomAdImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketStockNewFragment target = this.target;
        // target is cleared before the fields, so a second unbind finds it null and throws instead
        // of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBarInsert = null;
        target.titleBackBtn = null;
        target.innerTabLayout = null;
        target.titleSearchBtn = null;
        target.viewPager = null;
        target.bottomAdLayout = null;
        target.closeBottomAdImage = null;

        titleSearchClickView.setOnClickListener(null);
        titleSearchClickView = null;
    }
}
