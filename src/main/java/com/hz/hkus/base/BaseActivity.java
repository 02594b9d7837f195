/*
 * Gives activities a fixed start-up order and an optional state placeholder. onCreate sets the
 * layout from getLayoutId, binds ButterKnife views, colors the status bar and then calls initData,
 * so subclasses can use bound views there. initStateLayout wraps a view in a StateLayout that
 * switches between loading, error, empty and content. The show methods do nothing until that
 * layout has been built, and tapping the empty or error view calls loadData and then showLoading.
 */
package com.hz.hkus.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.talrevel.stock.R;
import com.hz.hkus.config.AppConfig;
import com.hz.hkus.widget.state.StateLayout;
import com.hz.hkus.widget.state.StateListener;
import com.teldavan.library.utils.StatusBarUtils;
import com.teldavan.library.widgets.LoadingDialog;

/**
 * activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;
    protected StateLayout stateLayout;

    /**
     * Acts only when a dialog is set and showing, and clears the field only after dismiss returns,
     * so a dismiss that throws leaves the dialog for a later call.
     */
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        applyStatusBarTheme();
        initData(savedInstanceState);
    }

    /**
     * 6.0状态栏频刷颜色适配
     */
    protected void applyStatusBarTheme() {
        // Below Android 6.0 (API 23) the status bar keeps the theme's colors.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }
        // Only a night mode value of 2 picks the night color with dark status bar mode; any other
        // value gets C9 with light mode.
        if(AppConfig.getInstance().getNightMode() == 2){
            StatusBarUtils.setColor(this, getResources().getColor(R.color.C9_night));
            StatusBarUtils.setDarkMode(this);
        }else{
            StatusBarUtils.setColor(this, getResources().getColor(R.color.C9));
            StatusBarUtils.setLightMode(this);
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    /**
     * Builds the layout only once; a later call, even with another view, keeps the first one.
     */
    protected void initStateLayout(View view) {
        if (stateLayout == null) {
            stateLayout = new StateLayout.Builder(view)
                    .setStateListener(new StateListener() {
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

    protected abstract void loadData();
}
