/*
 * Binds the views of an HSFragment layout to the fragment's fields and routes their clicks to its
 * handler methods, using ButterKnife's Utils helpers. The constructor looks up each view by id in
 * the given source view, casts it to the field's type and stores it on the target. Views with
 * click handlers also get a DebouncingOnClickListener and are kept in this object's own fields.
 * unbind() may run only once: it nulls the target's fields, removes each stored listener and drops
 * the fragment reference, so the binding and the fragment stop holding each other and the old view
 * tree.
 */
package com.talrevel.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.ai.AiStockBorderView;
import com.talrevel.stock.ai.AiStockView;
import com.talrevel.stock.app3.R;
import com.talrevel.stock.ui.component.CircleIndicator;
import com.talrevel.stock.ui.component.UpDownChartView;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HSFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set in the constructor and cleared by unbind(), which treats
   * null here as a sign that unbind already ran.
   */
  private HSFragment target;

  /**
   * Each of these view fields is a second reference to a view that has a click listener. They are
   * needed because unbind() nulls the fragment's own fields before it clears the listeners.
   */
  private View viewBannerView;

  private View viewCloseAdBtn;

  private View viewAiMoreLayout;

  private View viewAiChartView;

  private View viewChartBorderView;

  private View viewUpdownMoreLayout;

  private View viewUpdownView;

  private View viewBlockMoreLayout;

  private View viewRankingMoreLayout;

  private View viewTopPriceTag;

  private View viewTopUpdownrateTag;

  /**
   * Must run on the main thread because it touches views. Each required lookup throws if source
   * has no view with that id, and each cast throws if the view has another type, so a layout
   * missing one of these ids fails here instead of leaving a null field. The description strings
   * appear only in those error messages.
   */
  @UiThread
  public HSFragment_ViewBinding(final HSFragment target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a listener: the view is found once, cast
    // into the fragment field, remembered for unbind() and then given its listener.
    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rankingRecyclerView = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.rankingRecyclerView, "field 'rankingRecyclerView'", RecyclerView.class);
    target.zsViewpager = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.zsViewpager, "field 'zsViewpager'", ViewPager.class);
    target.rectIndicator = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.rectIndicator, "field 'rectIndicator'", CircleIndicator.class);
    target.bannerRecyclerView = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.bannerRecyclerView, "field 'bannerRecyclerView'", RecyclerView.class);
    target.divider1 = Utils.findRequiredView(source, com.talrevel.stock.R.id.divider1, "field 'divider1'");
    view = Utils.findRequiredView(source, com.talrevel.stock.R.id.bannerView, "field 'bannerView' and method 'clickAdBanner'");
    target.bannerView = Utils.castView(view, com.talrevel.stock.R.id.bannerView, "field 'bannerView'", ConstraintLayout.class);
    viewBannerView = view;
    // The debouncing listener ignores further clicks on any debounced view until a runnable posted
    // to the clicked view turns clicks back on. A quick double tap therefore calls clickAdBanner
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdBanner();
      }
    });
    view = Utils.findRequiredView(source, com.talrevel.stock.R.id.closeAdBtn, "field 'closeAdBtn' and method 'closeAd'");
    target.closeAdBtn = Utils.castView(view, com.talrevel.stock.R.id.closeAdBtn, "field 'closeAdBtn'", ImageView.class);
    viewCloseAdBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAd();
      }
    });
    target.bannerImageView = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.bannerImageView, "field 'bannerImageView'", ImageView.class);
    target.aiMoreTextView = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.aiMoreTextView, "field 'aiMoreTextView'", TextView.class);
    target.pointTab = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.pointTab, "field 'pointTab'", TabLayoutIndicatorWidthCustom.class);
    target.geniusAiLayout = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.geniusAiLayout, "field 'geniusAiLayout'", ConstraintLayout.class);
    // This layout, the AI chart and the chart's border view all call goAiMore, so a tap anywhere
    // in that block reaches the same handler.
    view = Utils.findRequiredView(source, com.talrevel.stock.R.id.aiMoreLayout, "field 'aiMoreLayout' and method 'goAiMore'");
    target.aiMoreLayout = Utils.castView(view, com.talrevel.stock.R.id.aiMoreLayout, "field 'aiMoreLayout'", ConstraintLayout.class);
    viewAiMoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAiMore();
      }
    });
    target.divider2 = Utils.findRequiredView(source, com.talrevel.stock.R.id.divider2, "field 'divider2'");
    // The field is named chartView but the id is aiChartView. The binding goes by id, so the id
    // and the field in these lines must be renamed together.
    view = Utils.findRequiredView(source, com.talrevel.stock.R.id.aiChartView, "field 'chartView' and method 'goAiMore'");
    target.chartView = Utils.castView(view, com.talrevel.stock.R.id.aiChartView, "field 'chartView'", AiStockView.class);
    viewAiChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAiMore();
      }
    });
    view = Utils.findRequiredView(source, com.talrevel.stock.R.id.chartBorderView, "field 'chartBorderView' and method 'goAiMore'");
    target.chartBorderView = Utils.castView(view, com.talrevel.stock.R.id.chartBorderView, "field 'chartBorderView'", AiStockBorderView.class);
    viewChartBorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAiMore();
      }
    });
    // The ViewStub itself is bound. Once the stub is inflated it leaves the view hierarchy, and
    // unless the fragment reassigns the field, it still points at the detached stub.
    target.viewStubEventLayout = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.viewstub_event_layout, "field 'viewStubEventLayout'", ViewStub.class);
    target.upDownTab = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.upDownTab, "field 'upDownTab'", TabLayoutIndicatorWidthCustom.class);
    target.updownLayout = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.updownLayout, "field 'updownLayout'", LinearLayout.class);
    // updownMoreLayout and updownView both call goUpdownMore.
    view = Utils.findRequiredView(source, com.talrevel.stock.R.id.updownMoreLayout, "field 'updownMoreLayout' and method 'goUpdownMore'");
    target.updownMoreLayout = Utils.castView(view, com.talrevel.stock.R.id.updownMoreLayout, "field 'updownMoreLayout'", ConstraintLayout.class);
    viewUpdownMoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goUpdownMore();
      }
    });
    view = Utils.findRequiredView(source, com.talrevel.stock.R.id.updownView, "field 'updownView' and method 'goUpdownMore'");
    target.updownView = Utils.castView(view, com.talrevel.stock.R.id.updownView, "field 'updownView'", UpDownChartView.class);
    viewUpdownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goUpdownMore();
      }
    });
    target.divider3 = Utils.findRequiredView(source, com.talrevel.stock.R.id.divider3, "field 'divider3'");
    target.limitUpRv = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.limitUpRv, "field 'limitUpRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.talrevel.stock.R.id.blockMoreLayout, "field 'blockMoreLayout' and method 'goBlockMore'");
    target.blockMoreLayout = Utils.castView(view, com.talrevel.stock.R.id.blockMoreLayout, "field 'blockMoreLayout'", ConstraintLayout.class);
    viewBlockMoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBlockMore();
      }
    });
    target.blockTab = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.blockTab, "field 'blockTab'", TabLayoutIndicatorWidthCustom.class);
    target.blockRecyclerView = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.blockRecyclerView, "field 'blockRecyclerView'", RecyclerView.class);
    target.divider4 = Utils.findRequiredView(source, com.talrevel.stock.R.id.divider4, "field 'divider4'");
    target.rankingTitleTab = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.rankingTitleTab, "field 'rankingTitleTab'", TabLayoutIndicatorWidthCustom.class);
    view = Utils.findRequiredView(source, com.talrevel.stock.R.id.rankingMoreLayout, "field 'rankingMoreLayout' and method 'goRankingMore'");
    // Despite its name, rankingMoreLayout is cast to TextView, so the view with this id must be a
    // TextView or castView throws.
    target.rankingMoreLayout = Utils.castView(view, com.talrevel.stock.R.id.rankingMoreLayout, "field 'rankingMoreLayout'", TextView.class);
    viewRankingMoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRankingMore();
      }
    });
    // Both ranking tags share rankUpdownrate and pass it the clicked view. castParam casts the
    // click argument to TextView and throws if it has another type, so the handler receives the
    // tag that was tapped.
    view = Utils.findRequiredView(source, com.talrevel.stock.R.id.top_price_tag, "field 'top_price_tag' and method 'rankUpdownrate'");
    target.top_price_tag = Utils.castView(view, com.talrevel.stock.R.id.top_price_tag, "field 'top_price_tag'", TextView.class);
    viewTopPriceTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankUpdownrate((TextView) Utils.castParam(p0, "doClick", 0, "rankUpdownrate", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, com.talrevel.stock.R.id.top_updownrate_tag, "field 'top_updownrate_tag' and method 'rankUpdownrate'");
    target.top_updownrate_tag = Utils.castView(view, com.talrevel.stock.R.id.top_updownrate_tag, "field 'top_updownrate_tag'", TextView.class);
    viewTopUpdownrateTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankUpdownrate((TextView) Utils.castParam(p0, "doClick", 0, "rankUpdownrate", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HSFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view tree be collected while the fragment lives
    // on. Fragment code that touches these fields after unbind() gets null.
    target.refreshLayout = null;
    target.rankingRecyclerView = null;
    target.zsViewpager = null;
    target.rectIndicator = null;
    target.bannerRecyclerView = null;
    target.divider1 = null;
    target.bannerView = null;
    target.closeAdBtn = null;
    target.bannerImageView = null;
    target.aiMoreTextView = null;
    target.pointTab = null;
    target.geniusAiLayout = null;
    target.aiMoreLayout = null;
    target.divider2 = null;
    target.chartView = null;
    target.chartBorderView = null;
    target.viewStubEventLayout = null;
    target.upDownTab = null;
    target.updownLayout = null;
    target.updownMoreLayout = null;
    target.updownView = null;
    target.divider3 = null;
    target.limitUpRv = null;
    target.blockMoreLayout = null;
    target.blockTab = null;
    target.blockRecyclerView = null;
    target.divider4 = null;
    target.rankingTitleTab = null;
    target.rankingMoreLayout = null;
    target.top_price_tag = null;
    target.top_updownrate_tag = null;

    // The listeners are removed too, because each anonymous listener captures the fragment as
    // target. A view that outlives the binding would otherwise keep calling into it.
    viewBannerView.setOnClickListener(null);
    viewBannerView = null;
    viewCloseAdBtn.setOnClickListener(null);
    viewCloseAdBtn = null;
    viewAiMoreLayout.setOnClickListener(null);
    viewAiMoreLayout = null;
    viewAiChartView.setOnClickListener(null);
    viewAiChartView = null;
    viewChartBorderView.setOnClickListener(null);
    viewChartBorderView = null;
    viewUpdownMoreLayout.setOnClickListener(null);
    viewUpdownMoreLayout = null;
    viewUpdownView.setOnClickListener(null);
    viewUpdownView = null;
    viewBlockMoreLayout.setOnClickListener(null);
    viewBlockMoreLayout = null;
    viewRankingMoreLayout.setOnClickListener(null);
    viewRankingMoreLayout = null;
    viewTopPriceTag.setOnClickListener(null);
    viewTopPriceTag = null;
    viewTopUpdownrateTag.setOnClickListener(null);
    viewTopUpdownrateTag = null;
  }
}
