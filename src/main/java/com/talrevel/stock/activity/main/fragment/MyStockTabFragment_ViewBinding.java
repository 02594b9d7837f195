/*
 * Binds MyStockTabFragment's five view fields from the inflated layout and connects the search
 * icon and the offline bar to their click handlers through debouncing listeners. The constructor
 * assigns every field. unbind clears the fields and both listeners, and it throws if called a
 * second time.
 */
package com.talrevel.stock.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyStockTabFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private MyStockTabFragment target;

  /**
   * Kept so that unbind can detach the search click listener.
   */
  private View viewSearch;

  private View viewNetworkBar;

  @UiThread
  public MyStockTabFragment_ViewBinding(final MyStockTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.myStockViewPager = Utils.findRequiredViewAsType(source, R.id.myStockViewPager, "field 'myStockViewPager'", NoTransViewPager.class);
    // Uses the same other-module R class as the fragment's annotation for this id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.talrevel.stock.app3.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClickSearchStock'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    viewSearch = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // opens search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchStock();
      }
    });
    target.edit_stock = Utils.findRequiredViewAsType(source, R.id.edit_stock, "field 'edit_stock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.network_unavailable_bar, "field 'networkUnavailableBar' and method 'onClickNetWorkBarClick'");
    target.networkUnavailableBar = Utils.castView(view, R.id.network_unavailable_bar, "field 'networkUnavailableBar'", LinearLayout.class);
    viewNetworkBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNetWorkBarClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStockTabFragment target = this.target;
    // A second unbind fails loudly instead of nulling fields on a fragment that is no longer
    // tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myStockViewPager = null;
    target.refreshLayout = null;
    target.search = null;
    target.edit_stock = null;
    target.networkUnavailableBar = null;

    // Detaching the listeners drops their references to the fragment, which the anonymous classes
    // capture.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewNetworkBar.setOnClickListener(null);
    viewNetworkBar = null;
  }
}
