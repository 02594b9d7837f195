package com.talrevel.stock.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.tool.ActivityStack;

/**
 * Registered by MyApplication: keeps ActivityStack in step with the activities created and
 * destroyed, and AccountManager's top activity (topActivity, and context, which dialogs use) on the
 * one last resumed.
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AccountManager.topActivity = activity;
        AccountManager.context = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().remove(activity);
        if (AccountManager.topActivity == activity) {
            Activity top = ActivityStack.getInstance().getTop();
            AccountManager.topActivity = top;
            AccountManager.context = top;
        }
    }
}
