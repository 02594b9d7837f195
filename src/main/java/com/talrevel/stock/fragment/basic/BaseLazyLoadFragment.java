package com.talrevel.stock.fragment.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.network.HttpRequester;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A page in a pager: its layout is inflated and bound, and it is told when it becomes visible
 * and hidden. onLazyLoad runs once, when the view is made, or with setLazyLoad(true) when the
 * page is first seen.
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {
    protected View rootView;
    protected SystemBasicActivity baseActivity;
    protected CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;
    private boolean lazyLoad;
    private boolean loaded;
    private boolean visible;
    /** Whether the page has been seen since its view was made. */
    private boolean shown;

    protected abstract int getLayoutId();

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SystemBasicActivity) {
            baseActivity = (SystemBasicActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onFragmentInit();
        if (!lazyLoad) {
            loaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility(isResumed());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility(isResumed());
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility(false);
    }

    private void updateVisibility(boolean resumed) {
        boolean now = resumed && getView() != null && getUserVisibleHint() && !isHidden();
        if (now == visible) {
            return;
        }
        visible = now;
        boolean first = now && !shown;
        if (now && !loaded) {
            loaded = true;
            onLazyLoad();
        }
        onVisibilityChanged(now);
        if (now) {
            shown = true;
            onVisible();
            onFragmentVisible(first);
        } else {
            onInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        onViewDestroy();
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        visible = false;
        shown = false;
        loaded = false;
        super.onDestroyView();
    }

    /**
     * Sends a request of this page; its answer comes back through onRequestResult with the
     * request's tag, an error through onRequestError.
     */
    public void sendRequest(ActivityRequestContext context) {
        int requestId = context.getRequestID();
        String tag = context.getTag();
        disposables.add(HttpRequester.request(requestId, context.getKeyValueDatas(),
                result -> onRequestResult(requestId, tag, (String) result),
                error -> onRequestError(requestId, error instanceof Exception ? (Exception) error : new Exception(error))));
    }

    public void moveToActivity(Class<?> activityClass, ActivityRequestContext context) {
        baseActivity.moveNextActivity(activityClass, context);
    }

    protected void initViews(View view) {
    }

    public void onLazyLoad() {
    }

    /**
     * Once the view is made and bound, before the first onLazyLoad.
     */
    public void onFragmentInit() {
    }

    /**
     * Each time the page becomes visible; isFirst the first time since its view was made.
     */
    public void onFragmentVisible(boolean isFirst) {
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onViewDestroy() {
    }

    public void refreshCurrentTab() {
    }

    public void onRequestResult(int requestId, String tag, String json) {
        updateViewData(requestId, tag, json);
    }

    /**
     * onRequestResult under the name some pages use.
     */
    public void updateViewData(int requestId, String tag, String json) {
    }

    public void onRequestError(int requestId, Exception e) {
    }

    /**
     * An answer to a request the screen sent (SystemBasicActivity.addRequestToRequestCache).
     */
    public void onDataResult(int requestId, String json) {
    }

    /**
     * What the page shows while its data load (setLoading(true) when they are asked, finish() once
     * they are in), or null when the page shows nothing of its own: the pages of this app do not.
     */
    protected LoadingIndicator getLoadingIndicator() {
        return null;
    }

    /**
     * The page's list, once it is set up: pages that do more with it override this.
     */
    protected void bindRecyclerView(RecyclerView recyclerView) {
    }

    public interface LoadingIndicator {
        void setLoading(boolean loading);

        void finish();
    }
}
