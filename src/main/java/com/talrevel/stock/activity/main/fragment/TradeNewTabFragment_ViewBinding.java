/*
 * Binds TradeNewTabFragment's four view fields and attaches debouncing click listeners to the
 * offline bar and the start-trade button. The start-trade button is looked up only to receive
 * clicks and is never stored on the fragment. unbind nulls the fields, detaches both listeners,
 * and throws if it is called a second time.
 */
package com.talrevel.stock.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NoTransViewPager;

public class TradeNewTabFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; unbind checks for null to reject a repeated call.
   */
  private TradeNewTabFragment target;

  /**
   * Both listener views are kept only so that unbind can clear their click listeners.
   */
  private View viewNetworkBar;

  private View viewStartTrade;

  @UiThread
  public TradeNewTabFragment_ViewBinding(final TradeNewTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the error.
    target.myStockViewPager = Utils.findRequiredViewAsType(source, R.id.myStockViewPager, "field 'myStockViewPager'", NoTransViewPager.class);
    view = Utils.findRequiredView(source, R.id.network_unavailable_bar, "field 'networkUnavailableBar' and method 'onClickNetWorkBarClick'");
    target.networkUnavailableBar = Utils.castView(view, R.id.network_unavailable_bar, "field 'networkUnavailableBar'", LinearLayout.class);
    viewNetworkBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNetWorkBarClick();
      }
    });
    target.trade_virtual_layout = Utils.findRequiredViewAsType(source, R.id.trade_virtual_layout, "field 'trade_virtual_layout'", ConstraintLayout.class);
    target.bg_trade_virtual_layout = Utils.findRequiredViewAsType(source, R.id.bg_trade_virtual_layout, "field 'bg_trade_virtual_layout'", RelativeLayout.class);
    // The description mentions only the method, because this view has no matching field on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.btn_start_trade, "method 'clickbtn'");
    viewStartTrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, since clickbtn takes a View parameter.
        target.clickbtn(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeNewTabFragment target = this.target;
    // A second unbind throws rather than repeating the cleanup on a target that is no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myStockViewPager = null;
    target.networkUnavailableBar = null;
    target.trade_virtual_layout = null;
    target.bg_trade_virtual_layout = null;

    // Removing these listeners releases their captured reference to the fragment.
    viewNetworkBar.setOnClickListener(null);
    viewNetworkBar = null;
    viewStartTrade.setOnClickListener(null);
    viewStartTrade = null;
  }
}
