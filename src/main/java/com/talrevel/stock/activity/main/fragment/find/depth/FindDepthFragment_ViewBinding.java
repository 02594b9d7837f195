/*
 * Connects FindDepthFragment's recyclerView and refreshLayout fields to views found by id under
 * the given root, failing if a view is missing or of the wrong type; unbind nulls both fields and
 * may be called only once.
 */
package com.talrevel.stock.activity.main.fragment.find.depth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.app3.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class FindDepthFragment_ViewBinding implements Unbinder {
  private FindDepthFragment target;

  @UiThread
  public FindDepthFragment_ViewBinding(FindDepthFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindDepthFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
