package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.activity.basic.SystemBasicActivity;

import java.io.Serializable;

/**
 * How the managers open a page: from the screen in front (AccountManager.topActivity), or else from
 * AccountManager.context or the app, as a new task when that is not an Activity. Pages of this app
 * get their request context under "initRequest"; pages of the modules outside this app are reached
 * by their ARouter path.
 */
final class PageOpener {

    // The main screen, named by class so the managers build without it.
    static final String MAIN = "com.talrevel.stock.activity.main.MainActivity";

    private PageOpener() {
    }

    static Context from() {
        if (AccountManager.topActivity != null) {
            return AccountManager.topActivity;
        }
        // before the first screen is resumed (a link handled in MainActivity.onCreate): the app
        return AccountManager.context != null ? AccountManager.context : MyApplication.getInstance();
    }

    /**
     * The page's request context: an ActivityRequestContext for the app's pages, a quote
     * RequestContext for the quote screen.
     */
    static Intent intent(Class<?> page, Serializable context) {
        return new Intent(from(), page).putExtra(SystemBasicActivity.INIT_REQUEST, context);
    }

    /**
     * The main screen, brought back at one of its tabs (0 quotes ... 4 me): it reads the tab when it
     * is created, so the screens above it and itself are closed first.
     */
    static Intent mainTab(Context from, int tab) {
        return new Intent().setClassName(from, MAIN).putExtra("menuIndex", tab).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    static void start(Intent intent) {
        Context from = from();
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    static Postcard route(String path) {
        return ARouter.getInstance().build(path);
    }

    static void open(Postcard page) {
        page.navigation(from());
    }
}
