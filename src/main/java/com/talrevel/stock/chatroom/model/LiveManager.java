package com.talrevel.stock.chatroom.model;

import android.app.Activity;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.tool.ToastTool;

/**
 * Entry points to the live rooms (text live, video live, recommended live list) that the web
 * pages and the video player open. The live room screens are not part of the app, so each entry
 * tells the user that the live room is not open.
 */
public class LiveManager {

    public static void moveToVideo(Activity activity, String liveId, String title, String topicIds, String geniusIds) {
        unavailable(activity);
    }

    public static void moveToTextLive(Activity activity, String liveId) {
        unavailable(activity);
    }

    public static void moveToRmdLive(SystemBasicActivity activity, int tab) {
        unavailable(activity);
    }

    private static void unavailable(Activity activity) {
        ToastTool.showToast(activity.getString(R.string.live_manager_unavailable));
    }
}
