/*
 * The plain text row adds no bind step, so TopicProvider.convert alone fills author, time and
 * text, and a tap opens the topic's page.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * A text post (dynamic type 100): author, time and text.
 */
public class TopicTextProvider extends TopicProvider {

    public TopicTextProvider(SystemBasicActivity activity) {
        super(activity);
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_topic_text;
    }
}
