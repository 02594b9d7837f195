/*
 * Binds GeniusFragment's view fields to views found by id in the fragment's layout, and routes
 * clicks on two containers to its onViewClicked handler. The constructor assigns each required
 * view to the fragment and fails if a view is missing or has the wrong type. The two clickable
 * containers are also kept here so their listeners can be detached later. unbind clears every
 * field the constructor set and removes both listeners; calling it a second time throws.
 */
package com.talrevel.stock.activity.main.fragment.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GeniusFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is what marks the bindings as cleared.
     */
    private GeniusFragment target;
    /**
     * Held only so unbind can detach the click listener from this view.
     */
    private View titleSearchTvLayoutView;
    private View titleInfoCenterLayoutView;

    @UiThread
    public GeniusFragment_ViewBinding(final GeniusFragment target, View source) {
        this.target = target;
        // The description string goes into the exception message when the view is missing or not
        // of the requested type.
        target.titleSearchIv = Utils.findRequiredViewAsType(source, R.id.title_search_iv, "field 'titleSearchIv'", ImageView.class);
        target.titleSearchHintTv = Utils.findRequiredViewAsType(source, R.id.title_search_hint_tv, "field 'titleSearchHintTv'", TextView.class);
        // Looked up as a plain View first because the same view backs both a field and a click
        // handler; the uncast reference is kept for removing the listener later.
        View titleSearchTvLayout = Utils.findRequiredView(source, R.id.title_search_tv_layout, "field 'titleSearchTvLayout' and method 'onViewClicked'");
        target.titleSearchTvLayout = Utils.castView(titleSearchTvLayout, R.id.title_search_tv_layout, "field 'titleSearchTvLayout'", LinearLayout.class);
        titleSearchTvLayoutView = titleSearchTvLayout;
        // The debouncing listener suppresses rapid repeated clicks before forwarding the click to
        // the fragment.
        titleSearchTvLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleMessageImg = Utils.findRequiredViewAsType(source, R.id.titleMessageImg, "field 'titleMessageImg'", ImageView.class);
        target.titleRedDot = Utils.findRequiredViewAsType(source, R.id.title_info_redDot, "field 'titleRedDot'", TextView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.geniusTitleLayout, "field 'titleLayout'", ConstraintLayout.class);
        target.liveBannerLayout = Utils.findRequiredView(source, R.id.live_banner_layout, "field 'liveBannerLayout'");
        target.liveBannerImg = Utils.findRequiredViewAsType(source, R.id.live_banner_img, "field 'liveBannerImg'", ImageView.class);
        target.toolbarFind = Utils.findRequiredViewAsType(source, R.id.toolbarFind, "field 'toolbarFind'", Toolbar.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ConvenientBanner.class);
        target.menuIconGrid = Utils.findRequiredViewAsType(source, R.id.menu_icon_grid, "field 'menuIconGrid'", RecyclerView.class);
        target.topActivityBanner = Utils.findRequiredViewAsType(source, R.id.activityBanner, "field 'topActivityBanner'", ImageView.class);
        target.activityBannerLayout = Utils.findRequiredView(source, R.id.activityBannerLayout, "field 'activityBannerLayout'");
        target.bannerText = Utils.findRequiredViewAsType(source, R.id.bannerText, "field 'bannerText'", TextView.class);
        target.jumpText = Utils.findRequiredViewAsType(source, R.id.jumpText, "field 'jumpText'", TextView.class);
        target.seeDetailsTv = Utils.findRequiredViewAsType(source, R.id.see_details_tv, "field 'seeDetailsTv'", TextView.class);
        target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'tabSegment'", TabSegment.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.newsBtnPost = Utils.findRequiredViewAsType(source, R.id.news_btn_post, "field 'newsBtnPost'", ImageButton.class);
        target.bottomPager = Utils.findRequiredViewAsType(source, R.id.bottomPager, "field 'bottomPager'", ViewPager.class);
        // This id comes from the app3 resource class rather than the R imported for the other
        // lookups.
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.talrevel.stock.app3.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.userTabIcon = Utils.findRequiredViewAsType(source, R.id.userTabIcon, "field 'userTabIcon'", ImageView.class);

        target.networkUnavailableBar = Utils.findRequiredViewAsType(source, R.id.network_unavailable_bar, "field 'networkUnavailableBar'", LinearLayout.class);
        // Bound only for its click, not to a fragment field, so the description names just the
        // method.
        View titleInfoCenterLayout = Utils.findRequiredView(source, R.id.title_info_center_layout, "method 'onViewClicked'");
        titleInfoCenterLayoutView = titleInfoCenterLayout;
        titleInfoCenterLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GeniusFragment target = this.target;
        // A second unbind reaches this branch because target was nulled by the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleSearchIv = null;
            target.titleSearchHintTv = null;
            target.titleSearchTvLayout = null;
            target.titleMessageImg = null;
            target.titleRedDot = null;
            target.titleLayout = null;
            target.liveBannerLayout = null;
            target.liveBannerImg = null;
            target.toolbarFind = null;
            target.bannerView = null;
            target.menuIconGrid = null;
            target.topActivityBanner = null;
            target.activityBannerLayout = null;
            target.bannerText = null;
            target.jumpText = null;
            target.seeDetailsTv = null;
            target.tabSegment = null;
            target.appBarLayout = null;
            target.newsBtnPost = null;
            target.bottomPager = null;
            target.refreshLayout = null;
            target.userTabIcon = null;
            target.networkUnavailableBar = null;
            // The anonymous click listeners capture target, so removing them stops these views
            // from holding a reference to the fragment.
            this.titleSearchTvLayoutView.setOnClickListener(null);
            this.titleSearchTvLayoutView = null;
            this.titleInfoCenterLayoutView.setOnClickListener(null);
            this.titleInfoCenterLayoutView = null;
        }
    }
}
