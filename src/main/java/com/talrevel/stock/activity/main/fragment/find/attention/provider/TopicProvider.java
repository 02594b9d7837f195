package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TopicData;

/**
 * What the topic rows of the attention feed share: the author (a child click, see
 * AttentionItemChildClickListener), the time and the text; a tap on the row opens the topic's page.
 */
abstract class TopicProvider extends BaseItemProvider<TopicData, BaseViewHolder> {

    protected final SystemBasicActivity activity;

    TopicProvider(SystemBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, TopicData data, int position) {
        helper.setText(R.id.topic_user, data.getUserName());
        helper.setText(R.id.topic_time, data.getTime());
        helper.setText(R.id.topic_content, data.getContent());
        helper.addOnClickListener(R.id.topic_user);
        bind(helper, data);
    }

    /** The row's own part. */
    protected void bind(BaseViewHolder helper, TopicData data) {
    }

    @Override
    public void onClick(BaseViewHolder helper, TopicData data, int position) {
        ActivityRequestContext context = new ActivityRequestContext(-1);
        context.setTitle("动态详情");
        context.setUrl(data.getUrl());
        activity.moveNextActivity(WebActivity.class, context);
    }
}
