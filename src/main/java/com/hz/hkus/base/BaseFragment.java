/*
 * Gives fragments a view that is inflated and bound once per instance, plus the same optional
 * StateLayout placeholder as BaseActivity. onCreateView inflates getLayoutId, binds ButterKnife
 * and calls initView only when no root view exists, and on later calls it returns the kept root.
 * The show methods do nothing until initStateLayout has run, and tapping the empty or error view
 * calls loadData and then showLoading.
 */
package com.hz.hkus.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrevel.stock.R;
import com.hz.hkus.config.AppConfig;
import com.hz.hkus.widget.state.StateLayout;
import com.hz.hkus.widget.state.StateListener;
import com.teldavan.library.widgets.LoadingDialog;

/**
 * fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    protected Unbinder unbinder;
    protected View rootView;
    protected StateLayout stateLayout;

    /**
     * When the fragment's view is created again, for example on return from the back stack, the
     * same rootView comes back with its bindings and state, and initView does not run again.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView(rootView);
        }
        return rootView;
    }

    /**
     * 占位图
     */
    protected void initStateLayout(View view) {
        if (this.stateLayout == null) {
            StateLayout.Builder builder = new StateLayout.Builder(view);
            // The placeholder background follows the night mode the same way as BaseActivity's
            // status bar: only a value of 2 gives C9_night.
            if(AppConfig.getInstance().getNightMode() == 2){
                builder.setBackgroundColor(R.color.C9_night);
            }else{
                builder.setBackgroundColor(R.color.C9);
            }
            stateLayout = builder.setStateListener(new StateListener() {

                        @Override
                        public void onEmptyViewClick(View emptyView) {
                            loadData();
                            showLoading();
                        }

                        @Override
                        public void onErrorViewClick(View errorView) {
                            loadData();
                            showLoading();
                        }
                    })
                    .build();
        }
    }

    protected void showLoading() {
        if (this.stateLayout == null) {
            return;
        }
        this.stateLayout.showLoading();
    }

    protected void showError() {
        if (this.stateLayout == null) {
            return;
        }
        this.stateLayout.showError();
    }

    protected void showEmpty() {
        if (this.stateLayout == null) {
            return;
        }
        this.stateLayout.showEmpty();
    }

    protected void showContent() {
        if (this.stateLayout == null) {
            return;
        }
        this.stateLayout.showContent();
    }
    private LoadingDialog loadingDialog;

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unbinding waits for onDestroy rather than onDestroyView because rootView and its bindings
     * are reused for every view the fragment creates. Unbinding earlier would leave the bound
     * fields null when the kept view returns.
     */
    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 加载请求接口 失败或重拾时重新加载
     */
    protected abstract void loadData();

    protected abstract void initView(View view);

    protected abstract int getLayoutId();
}
