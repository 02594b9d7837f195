/*
 * Binds the fragment's recyclerView field to the view with that id in the given layout, failing if
 * it is absent or of the wrong type. unbind clears the field and throws if called twice.
 */
package com.talrevel.stock.activity.main.fragment.find.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.app3.R;

public class FindAttentionFragment_ViewBinding implements Unbinder {
  private FindAttentionFragment target;

  @UiThread
  public FindAttentionFragment_ViewBinding(FindAttentionFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindAttentionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind hit the check above.
    this.target = null;

    target.recyclerView = null;
  }
}
