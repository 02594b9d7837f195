package com.talrevel.stock.data.manager;

import android.app.Activity;

import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * Moves between the main screen's tabs from the user's side of the app.
 */
public class UserCenterRouter {

    /**
     * Back to the main screen at the tab (0 quotes ... 4 me), as after a forced logout.
     */
    public static void navigate(SystemBasicActivity activity, int tab) {
        activity.startActivity(PageOpener.mainTab(activity, tab));
    }

    /**
     * The "me" tab was tapped: the main screen has shown it already and the page loads its data
     * when it becomes visible, so nothing more is due.
     */
    public static void onTabClick(Activity activity) {
    }
}
