/*
 * Looks up chat_tabs_fragment's four views by id and stores them in ChatTabsFragment's fields,
 * then clears those fields again on unbind.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.view.ScrollControlViewPager;

/** Binds chat_tabs_fragment's views to ChatTabsFragment's @BindView fields (written by hand, as butterknife-compiler would). */
public class ChatTabsFragment_ViewBinding implements Unbinder {
  private ChatTabsFragment target;

  @UiThread
  public ChatTabsFragment_ViewBinding(ChatTabsFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view is not of the named
    // type; the quoted field name appears in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ScrollControlViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mChatHeaderDivider = Utils.findRequiredViewAsType(source, R.id.chat_header_divider, "field 'mChatHeaderDivider'", ImageView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatTabsFragment target = this.target;
    // A second unbind throws rather than doing nothing. The target is cleared before its fields,
    // and afterwards the fragment holds no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mTabLayout = null;
    target.mChatHeaderDivider = null;
    target.tabContent = null;
  }
}
