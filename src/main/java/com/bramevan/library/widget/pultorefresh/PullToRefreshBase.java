package com.bramevan.library.widget.pultorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a refreshable view with a label above it. Dragging down while the view is at its top asks
 * for the previous data (onPullDownToRefresh). More data (onPullUpToRefresh) is asked for by
 * dragging up at the end when pull loading is on, or, when scroll loading is on, as soon as the
 * subclass finds the view scrolled to its end. Each request waits for its complete call before
 * the next.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView headerLabel;
    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    /** 1 while dragging down at the top, -1 while dragging up at the end, else 0 */
    private int pulling;
    private boolean loadingDown;
    private boolean loadingUp;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLabel = new TextView(context);
        headerLabel.setVisibility(GONE);
        addView(headerLabel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The view is at its top, so a drag down asks for the previous data. */
    protected abstract boolean isReadyForPullDown();

    /** The view is at its end, so a drag up asks for more. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /** Pull-up gesture loading (scroll loading is the other way to load more). */
    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLabel.setText(label);
    }

    public void onPullDownRefreshComplete() {
        loadingDown = false;
        headerLabel.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        loadingUp = false;
    }

    /** Called by the subclass when the view has been scrolled to its end. */
    protected void onScrolledToEnd() {
        if (scrollLoadEnabled) {
            loadMore();
        }
    }

    private void loadMore() {
        if (!loadingUp && listener != null) {
            loadingUp = true;
            listener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float drag = event.getY() - downY;
            if (drag > getHeight() / 8f && isReadyForPullDown()) {
                pulling = 1;
            } else if (-drag > getHeight() / 8f && pullLoadEnabled && isReadyForPullUp()) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (pulling == 1 && action == MotionEvent.ACTION_MOVE) {
            headerLabel.setVisibility(VISIBLE);
        } else if (pulling != 0 && action == MotionEvent.ACTION_UP) {
            if (pulling == -1) {
                loadMore();
            } else if (!loadingDown && listener != null) {
                loadingDown = true;
                listener.onPullDownToRefresh(this);
            }
            pulling = 0;
        }
        return pulling != 0 || super.onTouchEvent(event);
    }
}
