/*
 * Binds MyNewTabFragment's three annotated view fields, the network bar, the bottom ad layout and
 * its close icon, by required lookups that fail on a missing or wrongly typed view. unbind clears
 * them once.
 */
package com.talrevel.stock.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class MyNewTabFragment_ViewBinding implements Unbinder {
  private MyNewTabFragment target;

  @UiThread
  public MyNewTabFragment_ViewBinding(MyNewTabFragment target, View source) {
    this.target = target;

    target.networkUnavailableBar = Utils.findRequiredViewAsType(source, R.id.network_unavailable_bar, "field 'networkUnavailableBar'", LinearLayout.class);
    target.bottomAdLayout = Utils.findRequiredViewAsType(source, R.id.bottomAdLayout, "field 'bottomAdLayout'", FrameLayout.class);
    target.closeBottomAdImage = Utils.findRequiredViewAsType(source, R.id.closeBottomAdImage, "field 'closeBottomAdImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNewTabFragment target = this.target;
    // target is cleared before the fields, so a repeated call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkUnavailableBar = null;
    target.bottomAdLayout = null;
    target.closeBottomAdImage = null;
  }
}
