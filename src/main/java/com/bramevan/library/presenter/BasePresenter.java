package com.bramevan.library.presenter;

import android.os.Bundle;

/**
 * Base of the presenters: the screen that owns one drives its life with create, attachView,
 * detachView, save and destroy, and subclasses hook into each step.
 */
public class BasePresenter<View> {

    public void create(Bundle savedState) {
        onRestoreState(savedState);
    }

    public void attachView(View view) {
        onViewAttached(view);
    }

    public void detachView() {
        onViewDetached();
    }

    public void save(Bundle state) {
        onSaveState(state);
    }

    public void destroy() {
        onDestroy();
    }

    protected void onRestoreState(Bundle savedState) {
    }

    protected void onViewAttached(View view) {
    }

    protected void onViewDetached() {
    }

    protected void onSaveState(Bundle state) {
    }

    protected void onDestroy() {
    }
}
