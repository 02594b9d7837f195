/*
 * Attaches MarketNewsFragment's tabSegment and viewPager fields to views found under a root view,
 * and detaches them on unbind. The constructor fails at once if either id is missing or has the
 * wrong type.
 */
package com.talrevel.stock.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

public class MarketNewsFragment_ViewBinding implements Unbinder {
  private MarketNewsFragment target;

  @UiThread
  public MarketNewsFragment_ViewBinding(MarketNewsFragment target, View source) {
    this.target = target;

    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'tabSegment'", TabSegment.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketNewsFragment target = this.target;
    // unbind works only once: target is cleared on the first call, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabSegment = null;
    target.viewPager = null;
  }
}
