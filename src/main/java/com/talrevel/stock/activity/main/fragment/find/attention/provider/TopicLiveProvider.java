/*
 * Adds the live state to the shared topic row, whose other fields TopicProvider.convert fills
 * first. Only the exact string "1" from getLiveState shows 直播中; any other value, null included,
 * shows 已结束.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TopicData;

/**
 * A live (dynamic types 111, 113): its title and whether it is on air ("1") or over.
 */
public class TopicLiveProvider extends TopicProvider {

    public TopicLiveProvider(SystemBasicActivity activity) {
        super(activity);
    }

    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.item_topic_live;
    }

    @Override
    protected void bind(BaseViewHolder helper, TopicData data) {
        helper.setText(R.id.topic_live_state, "1".equals(data.getLiveState()) ? "直播中" : "已结束");
    }
}
