/*
 * Gives every quote screen the same lifecycle. onCreate reads the skin, inflates the layout,
 * builds the presenter by reflection from the class annotation, restores and attaches it, and
 * registers on the bus. It then lets the subclass build its views and finally hooks the
 * pull-to-refresh. onDestroy undoes these steps in reverse order. TipHelper adds a progress bar
 * and a text view over a RelativeLayout the subclass supplies, and routes a tap on the text back
 * to the subclass's onRetry.
 */
package com.teldavan.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.library.factory.RequiresPresenter;
import com.bramevan.library.presenter.RxPresenter;
import com.bramevan.library.rxjava.event.RxBus;
import com.bramevan.library.widget.refresh.RefreshLayout;
import com.teldavan.library.sdk.SdkManager;

/**
 * Base of the quote screens: shows the layout, creates the presenter its @RequiresPresenter names
 * and attaches the screen to it for its lifetime, registers the screen's @Subscribe methods on the
 * RxBus, and refreshes (refreshData) when the refresh layout is pulled. The tip view (setTipView)
 * shows loading, an error with retry (onRetry) and an empty state (onEmptyState).
 */
public abstract class BaseRefreshActivity<P extends RxPresenter> extends AppCompatActivity {

    /**
     * Optional: subclasses assign it in initView, and while it stays null no refresh listener is
     * installed.
     */
    protected RefreshLayout refreshLayout;
    protected Toolbar toolbar;
    /** 1 is the night skin. */
    protected int skinType;
    /**
     * Set once in onCreate and kept for the activity's lifetime.
     */
    private P presenter;
    /**
     * Null until setTipView is called, so getTipHelper returns null before that.
     */
    private TipHelper tipHelper;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void refreshData();

    protected abstract void requestChartData();

    public abstract void onRetry();

    protected abstract void onEmptyState();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView and initView, so subclasses can choose colours by skinType
        // while they build their views.
        skinType = SdkManager.getInstance().getSkinType();
        setContentView(getLayoutId());
        try {
            // The subclass must carry @RequiresPresenter naming a class with a public no-argument
            // constructor. Reflection failures are rethrown unchecked so the screen fails at once,
            // and the cast to P is unchecked, hence the warning suppression.
            presenter = (P) getClass().getAnnotation(RequiresPresenter.class).value().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The saved state reaches the presenter before the view is attached, so a recreated screen
        // is attached to a presenter that has already restored its state.
        presenter.create(savedInstanceState);
        presenter.attachView(this);
        RxBus.getDefault().register(this);
        initView();
        // Checked only after initView, because that is where subclasses assign the layout.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(() -> {
                refreshData();
                // The spinner is stopped as soon as refreshData returns, not when any new data
                // arrives.
                refreshLayout.setRefreshing(false);
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with presenter.create(savedInstanceState) in onCreate.
        presenter.save(outState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering from the bus and detaching come before destroy, the reverse of the order
        // in onCreate.
        RxBus.getDefault().unregister(this);
        presenter.detachView();
        presenter.destroy();
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public boolean isDaySkin(Context context) {
        return skinType != 1;
    }

    /** The view (a RelativeLayout) the loading, error and empty tips show over. */
    public void setTipView(View view) {
        // The view must be a RelativeLayout or the cast throws; each call builds a new helper that
        // adds its own progress bar and text view.
        tipHelper = new TipHelper((RelativeLayout) view);
    }

    public TipHelper getTipHelper() {
        return tipHelper;
    }

    /**
     * An inner class, so the retry tap and showEmpty can call the activity's onRetry and
     * onEmptyState.
     */
    public class TipHelper {
        private final ProgressBar loading;
        private final TextView message;

        TipHelper(RelativeLayout parent) {
            Context context = parent.getContext();
            RelativeLayout.LayoutParams centre = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            centre.addRule(RelativeLayout.CENTER_IN_PARENT);
            loading = new ProgressBar(context);
            loading.setVisibility(View.GONE);
            parent.addView(loading, centre);
            message = new TextView(context);
            message.setGravity(Gravity.CENTER);
            message.setVisibility(View.GONE);
            // The message is shown both on error and on empty, so a tap in either state retries.
            // The spinner stays until the subclass calls showLoading(false), showError or
            // showEmpty.
            message.setOnClickListener(v -> {
                message.setVisibility(View.GONE);
                showLoading(true);
                onRetry();
            });
            // A copy of the centred params, so each child gets its own LayoutParams instance.
            parent.addView(message, new RelativeLayout.LayoutParams(centre));
        }

        public void showLoading(boolean show) {
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
            // Any call hides the message, so showError and showEmpty set the message visible only
            // after calling this.
            message.setVisibility(View.GONE);
        }

        /** A failed load: tapping the tip retries. */
        public void showError() {
            showLoading(false);
            message.setText("加载失败，点击重试");
            message.setVisibility(View.VISIBLE);
        }

        public void showEmpty() {
            showLoading(false);
            message.setText("暂无数据");
            message.setVisibility(View.VISIBLE);
            // Runs after the empty tip is visible, so the subclass sees the final tip state.
            onEmptyState();
        }
    }
}
