package com.talrevel.stock.chatroom.model;

import android.app.Activity;
import android.content.Intent;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.ui.text_live.TextLiveActivity;
import com.talrevel.stock.chatroom.ui.text_live.VideoLiveActivity;

/**
 * Entry points to the live rooms that the web pages and the video player open: a text-live room,
 * a video live, and the hot live rooms (the text-live room with no liveId).
 */
public class LiveManager {

    /** topicIds and geniusIds are not used: the room is found by its liveId. */
    public static void moveToVideo(Activity activity, String liveId, String title, String topicIds, String geniusIds) {
        activity.startActivity(new Intent(activity, VideoLiveActivity.class)
                .putExtra(VideoLiveActivity.EXTRA_LIVE_ID, liveId)
                .putExtra(VideoLiveActivity.EXTRA_TITLE, title));
    }

    public static void moveToTextLive(Activity activity, String liveId) {
        activity.startActivity(new Intent(activity, TextLiveActivity.class)
                .putExtra(TextLiveActivity.EXTRA_LIVE_ID, liveId));
    }

    /** The hot live rooms, one tab each, opened on the given tab. */
    public static void moveToRmdLive(SystemBasicActivity activity, int tab) {
        activity.startActivity(new Intent(activity, TextLiveActivity.class)
                .putExtra(TextLiveActivity.EXTRA_LIVE_ID, "")
                .putExtra(TextLiveActivity.EXTRA_TAB, tab));
    }
}
