/*
 * Copies the given videos into its own list and draws them into the inherited rows container, one
 * titled row per video. The list may arrive before or after the view exists: if rows is still
 * null, only the copy is kept and onViewCreated draws it; otherwise the rows are rebuilt at once.
 * Each tap reads the listener when it happens, so the listener may be set later.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talrevel.stock.chatroom.model.entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/** The room's recorded videos, one row each; a tap tells the listener the video's id. */
public class VideoFragment extends RoomTabFragment {

    public interface VideoListener {
        void onVideoClicked(int id);
    }

    private final List<VideoEntity> videos = new ArrayList<>();
    private VideoListener listener;

    public void setListener(VideoListener listener) {
        this.listener = listener;
    }

    public void setVideoList(List<VideoEntity> list) {
        // Clearing first means a null list empties the screen instead of keeping the old videos.
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
        if (rows != null) {
            showVideos();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showVideos();
    }

    private void showVideos() {
        // Removing every view first keeps repeated calls from stacking duplicate rows.
        rows.removeAllViews();
        for (VideoEntity video : videos) {
            addRow(video.getTitle(), v -> {
                if (listener != null) {
                    listener.onVideoClicked(video.getId());
                }
            });
        }
    }
}
