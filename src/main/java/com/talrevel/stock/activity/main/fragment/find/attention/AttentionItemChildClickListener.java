package com.talrevel.stock.activity.main.fragment.find.attention;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;

/**
 * Clicks on the parts of an attention-feed row: the author opens the author's home page, a quote's
 * card opens its stock.
 */
public class AttentionItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    /** The pages open from the screen in front (AccountManager), so the feed's screen is not kept. */
    public AttentionItemChildClickListener(SystemBasicActivity activity) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TopicData topic = (TopicData) adapter.getItem(position);
        if (topic == null) {
            return;
        }
        if (view.getId() == R.id.topic_user) {
            AccountManager.openUserHome(-1, topic.getUserId(), topic.getUserName(), false);
        } else if (view.getId() == R.id.topic_stock) {
            AccountManager.openStock(MarketTypeResolver.getStockType(topic.getMarket()), topic.getInnerCode(),
                    topic.getStockName(), topic.getStockCode(), topic.getMarket());
        }
    }
}
