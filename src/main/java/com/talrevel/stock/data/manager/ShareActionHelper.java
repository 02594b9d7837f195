package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Intent;

import com.talrevel.stock.data.entity.MyTabData;

/**
 * The "me" tab's menu actions: sharing the invitation, and the pages of the menu rows.
 */
public class ShareActionHelper {

    /**
     * Hands the invitation (title, description and link) to the apps that share text.
     */
    public static void share(Activity activity, MyTabData.ShareInfo shareInfo) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle())
                .putExtra(Intent.EXTRA_TEXT, shareInfo.getDesc() + "\n" + shareInfo.getValue());
        activity.startActivity(Intent.createChooser(send, shareInfo.getTitle()));
    }

    /**
     * Opens the page of the rows that have one outside the tab: 2 my matches, 5 my posts,
     * 6 my collection. The tab itself handles the others (settings 9, share 10, the list's
     * refresh 4 and 14).
     */
    public static void handleMenuClick(Activity activity, MyTabData.Menu menu) {
        String path;
        switch (menu.getType()) {
            case 2:
                path = "/match/mine";
                break;
            case 5:
                path = "/bbs/myPosts";
                break;
            case 6:
                path = "/user/collection";
                break;
            default:
                return;
        }
        PageOpener.route(path).navigation(activity);
    }
}
