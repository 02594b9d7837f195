package com.talrevel.stock.activity.basic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.HttpRequester;

import java.util.List;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's screens: the request context a screen is opened with (extra "initRequest"),
 * the layout, the views bound by ButterKnife, and the requests sent for the screen and its pages.
 */
public abstract class SystemBasicActivity extends AppCompatActivity {
    public static final String INIT_REQUEST = "initRequest";

    protected ActivityRequestContext initRequest;
    protected CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Whether onCreate binds the layout's views with ButterKnife after setLayout.
     */
    protected boolean findViews = true;
    /**
     * The waiting dialog, once showDialog(0) has made it.
     */
    private Dialog waitingDialog;

    protected abstract void setLayout();

    protected abstract void refreshData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRequest = (ActivityRequestContext) getIntent().getSerializableExtra(INIT_REQUEST);
        if (initRequest == null) {
            initRequest = new ActivityRequestContext();
        }
        setLayout();
        if (findViews) {
            ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    public void moveNextActivity(Class<?> activityClass, ActivityRequestContext context) {
        startActivity(new Intent(this, activityClass).putExtra(INIT_REQUEST, context));
    }

    public void moveActivityForResult(Class<?> activityClass, ActivityRequestContext context, int requestCode) {
        startActivityForResult(new Intent(this, activityClass).putExtra(INIT_REQUEST, context), requestCode);
    }

    /**
     * Sends the request; its answer comes back through updateViewData, an error through
     * onRequestError. Either one takes down the waiting dialog (0) if it is up.
     */
    public void addRequestToRequestCache(ActivityRequestContext context) {
        int requestId = context.getRequestID();
        mDisposables.add(HttpRequester.request(requestId, context.getKeyValueDatas(),
                result -> {
                    dismissWaitingDialog();
                    updateViewData(requestId, (String) result);
                },
                error -> {
                    dismissWaitingDialog();
                    onRequestError(requestId, error);
                }));
    }

    private void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    /**
     * An answer to a request of this screen: handed to the pages it shows, and to the pages they
     * hold (the web tab's page is a child of the tab).
     */
    protected void updateViewData(int requestId, String result) {
        deliver(getSupportFragmentManager().getFragments(), requestId, result);
    }

    private static void deliver(List<Fragment> fragments, int requestId, String result) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseLazyLoadFragment && fragment.isAdded()) {
                ((BaseLazyLoadFragment) fragment).onDataResult(requestId, result);
                deliver(fragment.getChildFragmentManager().getFragments(), requestId, result);
            }
        }
    }

    protected void onRequestError(int requestId, Throwable error) {
    }

    public void onNetworkChanged(boolean isConnected) {
    }

    public int getResColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    /**
     * Ends the refresh shown for a request; screens with a refresh indicator override it.
     */
    public void stopRefresh(int requestId) {
    }

    /**
     * Moves to the fund account binding step when one is due; returns whether it did.
     */
    public boolean moveFundBindStep() {
        return false;
    }

    protected void goBack() {
        finish();
    }

    /**
     * Dialog 0 is the waiting dialog shown while a request runs.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("请稍候...");
            waitingDialog = dialog;
            return dialog;
        }
        return super.onCreateDialog(id);
    }
}
