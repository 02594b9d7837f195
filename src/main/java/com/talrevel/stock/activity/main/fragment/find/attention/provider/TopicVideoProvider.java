/*
 * Fills the video part of a topic row after TopicProvider has set the shared fields. The cover
 * image is loaded into the cover view, and the duration text is set unformatted, exactly as the
 * topic carries it.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.tool.ListUtil;

/**
 * A video (dynamic types 103, 104): its cover with the length over it.
 */
public class TopicVideoProvider extends TopicProvider {

    public TopicVideoProvider(SystemBasicActivity activity) {
        super(activity);
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_topic_video;
    }

    @Override
    protected void bind(BaseViewHolder helper, TopicData data) {
        // Unlike the picture row, the cover view is never hidden; it is loaded on every bind, with
        // default_logo passed to ListUtil.loadImage as the placeholder.
        ListUtil.loadImage(data.getCover(), (ImageView) helper.getView(R.id.topic_video_cover), R.drawable.default_logo);
        helper.setText(R.id.topic_video_duration, data.getDuration());
    }
}
