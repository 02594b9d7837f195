/*
 * Binds MarketStockFragment's views from its layout, wires the network bar and search clicks to
 * the fragment's handlers, and clears all of it in unbind. The constructor looks up each view by
 * id and fails if a view is missing or has the wrong type. It keeps the two clickable views in
 * fields so that unbind can remove their listeners. unbind may run only once; a second call
 * throws.
 */
package com.talrevel.stock.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;

public class MarketStockFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this.
   */
  private MarketStockFragment target;
  private View networkBarView;
  private View searchView;

  @UiThread
  public MarketStockFragment_ViewBinding(final MarketStockFragment target, View source) {
    this.target = target;

    target.marketTabLayout = Utils.findRequiredViewAsType(source, R.id.marketTabLayout, "field 'marketTabLayout'", TabLayoutIndicatorWidthCustom.class);
    // Kept in a field, not only cast into the target, so that unbind can detach the listener.
    networkBarView = Utils.findRequiredView(source, R.id.network_unavailable_bar, "field 'networkUnavailableBar' and method 'onClickNetWorkBarClick'");
    target.networkUnavailableBar = Utils.castView(networkBarView, R.id.network_unavailable_bar, "field 'networkUnavailableBar'", LinearLayout.class);
    // ButterKnife's debouncing listener ignores a click that comes right after another, so a
    // double tap runs the handler once.
    networkBarView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNetWorkBarClick();
      }
    });
    searchView = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClickSearchStock'");
    target.search = Utils.castView(searchView, R.id.search, "field 'search'", ImageView.class);
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchStock();
      }
    });
    target.marketTabFrag = Utils.findRequiredViewAsType(source, R.id.marketTabFrag, "field 'marketTabFrag'", LinearLayout.class);
    target.marketStockViewPager = Utils.findRequiredViewAsType(source, R.id.marketStockViewPager, "field 'marketStockViewPager'", NoTransViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketStockFragment target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields stops the fragment from holding views of a layout that is gone.
    target.marketTabLayout = null;
    target.networkUnavailableBar = null;
    target.search = null;
    target.marketTabFrag = null;
    target.marketStockViewPager = null;

    // Removing the listeners drops their references to the target.
    networkBarView.setOnClickListener(null);
    networkBarView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
