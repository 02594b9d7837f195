/*
 * Wraps a content view in place and switches among loading, empty and error overlays. The
 * constructor takes over the content's slot in its parent, with the same index and layout params.
 * It puts the content inside this frame at full size and stacks three hidden full-size state views
 * above it. show() then makes at most one state visible. The content must already sit in a parent
 * when build() runs.
 */
package com.hz.hkus.widget.state;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading, empty and error states over a content view: build() puts the content inside this layout
 * where it stood, and one state shows at a time in place of the content (or the content alone).
 * Tapping the empty or the error view tells the StateListener.
 */
public class StateLayout extends FrameLayout {

    private final View contentView;
    private final View loadingView;
    private final TextView emptyView;
    private final TextView errorView;

    private StateLayout(Builder builder) {
        super(builder.contentView.getContext());
        Context context = getContext();
        contentView = builder.contentView;
        // The content must already be attached here, or there is no parent to take the slot from.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // The content is removed first and this layout is added at the same index, so siblings
        // keep their order and this frame inherits the content's layout params.
        parent.removeViewAt(index);
        parent.addView(this, index, params);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ProgressBar progress = new ProgressBar(context);
        FrameLayout loading = new FrameLayout(context);
        loading.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = loading;
        emptyView = stateText(context, "暂无数据");
        errorView = stateText(context, "加载失败，点击重试");
        // The listener may be null. Taps on the empty or error view are then still consumed but do
        // nothing.
        final StateListener listener = builder.stateListener;
        emptyView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmptyViewClick(v);
            }
        });
        errorView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onErrorViewClick(v);
            }
        });
        // The states are added after the content, so they draw on top of it.
        for (View state : new View[]{loadingView, emptyView, errorView}) {
            // A resource of 0 means no background was set, which leaves the states see-through
            // over the content.
            if (builder.backgroundColorRes != 0) {
                state.setBackgroundColor(ContextCompat.getColor(context, builder.backgroundColorRes));
            }
            // Being clickable, a visible state swallows touches so they never reach the content
            // beneath it.
            state.setClickable(true);
            state.setVisibility(GONE);
            addView(state, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private static TextView stateText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        return view;
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void showContent() {
        // Passing null matches no state view, so all three go GONE and only the content shows.
        show(null);
    }

    private void show(View state) {
        // The content goes INVISIBLE rather than GONE, so it keeps its size and layout while a
        // state covers it.
        contentView.setVisibility(state == null ? VISIBLE : INVISIBLE);
        for (View view : new View[]{loadingView, emptyView, errorView}) {
            view.setVisibility(view == state ? VISIBLE : GONE);
        }
    }

    /**
     * build() does the reparenting at once, so call it only after the content view is in its
     * parent.
     */
    public static class Builder {
        private final View contentView;
        private StateListener stateListener;
        private int backgroundColorRes;

        public Builder(View contentView) {
            this.contentView = contentView;
        }

        public Builder setStateListener(StateListener listener) {
            stateListener = listener;
            return this;
        }

        /** The states' background, a colour resource. */
        public Builder setBackgroundColor(int colorRes) {
            backgroundColorRes = colorRes;
            return this;
        }

        public StateLayout build() {
            return new StateLayout(this);
        }
    }
}
