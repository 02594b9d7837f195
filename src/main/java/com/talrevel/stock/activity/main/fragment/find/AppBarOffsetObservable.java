/*
 * Turns app bar offset changes into a stream of ScrollStateEvent values that drive showing or
 * hiding the post button. Each subscription adds its own offset listener to the app bar, and
 * disposing that subscription removes the listener. While the pager is on index 3, it emits 1 when
 * the bar is fully collapsed and the button is gone, and 0 when the bar opens again while the
 * button is visible. On any other page, the next offset change completes the observer. The scroll
 * range is read once, at construction.
 */
package com.talrevel.stock.activity.main.fragment.find;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.talrevel.stock.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;

public class AppBarOffsetObservable extends Observable<ScrollStateEvent> {

    private AppBarLayout appBarLayout;

    private ViewPager viewPager;

    private View newsPostButton;

    /**
     * Captured in the constructor and never refreshed, so later changes to the app bar's range are
     * compared against this old value.
     */
    private int totalScrollRange;
    public AppBarOffsetObservable(AppBarLayout appBarLayout, int dimensionOffset, ViewPager viewPager,
                                  Context context, ImageButton newsPostButton) {
        this.appBarLayout = appBarLayout;
        this.viewPager = viewPager;
        this.newsPostButton = newsPostButton;
        totalScrollRange = appBarLayout.getTotalScrollRange();
    }

    @Override
    protected void subscribeActual(Observer<? super ScrollStateEvent> observer) {
        final AppBarLayout.OnOffsetChangedListener listener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // only the fourth page reacts to the app bar being fully collapsed
                if (viewPager.getCurrentItem() == 3) {
                    // The offset is 0 when expanded and goes negative as the bar collapses; with a
                    // range of 300, an offset of -300 gives 300 >= 300, which counts as collapsed.
                    // The visibility checks mean nothing is sent once the button already matches
                    // the target state.
                    if (-verticalOffset >= totalScrollRange
                            && newsPostButton.getVisibility() == View.GONE) {
                        Logger.debug("发送了事件 显示");
                        observer.onNext(new ScrollStateEvent(1));
                    } else if (-verticalOffset < totalScrollRange
                            && newsPostButton.getVisibility() == View.VISIBLE) {
                        Logger.debug("发送了事件 不显示");
                        observer.onNext(new ScrollStateEvent(0));
                    }
                } else {
                    observer.onComplete();
                }
            }
        };
        // The disposable is handed over before the listener is added, so the observer can cancel
        // before any event arrives.
        observer.onSubscribe(Disposables.fromAction(new Action() {
            @Override
            public void run() {
                appBarLayout.removeOnOffsetChangedListener(listener);
            }
        }));
        appBarLayout.addOnOffsetChangedListener(listener);
    }
}
