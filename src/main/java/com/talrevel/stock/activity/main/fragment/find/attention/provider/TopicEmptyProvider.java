package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.TopicData;

/**
 * The row of a topic whose dynamic type the feed does not show (FindAttentionAdapter gives it
 * view type -1): nothing, and a tap does nothing.
 */
public class TopicEmptyProvider extends BaseItemProvider<TopicData, BaseViewHolder> {

    @Override
    public int viewType() {
        return -1;
    }

    @Override
    public int layout() {
        return R.layout.item_topic_empty;
    }

    @Override
    public void convert(BaseViewHolder helper, TopicData data, int position) {
    }
}
