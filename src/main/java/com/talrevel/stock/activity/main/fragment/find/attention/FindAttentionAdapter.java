/*
 * Chooses a row view type for each TopicData from its dynamic type code, and registers the
 * providers that render those rows. The base adapter calls getViewType for each item, which
 * delegates to getItemType. The constructor stores activity before finishInitialize because that
 * call runs registerItemProvider, and the providers built there take activity as an argument.
 */
package com.talrevel.stock.activity.main.fragment.find.attention;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.find.attention.provider.TopicEmptyProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.provider.TopicImageProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.provider.TopicLiveProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.provider.TopicQuoteProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.provider.TopicTextProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.provider.TopicVideoProvider;
import com.talrevel.stock.data.entity.TopicData;

import java.util.List;

public class FindAttentionAdapter extends MultipleItemRvAdapter {

    private SystemBasicActivity activity;

    @Override
    protected int getViewType(Object topicData) {
        return getItemType(((TopicData) topicData));
    }

    public FindAttentionAdapter(SystemBasicActivity activity, @Nullable List<TopicData> data) {
        super(data);
        this.activity = activity;
        finishInitialize();
    }

    /**
     * Groups string codes into view types. For example, "104" maps to 3 and "110" maps to 5.
     * Comparisons are made on the literals, so a null code simply falls through.
     */
    protected int getItemType(TopicData itemData) {
        String dynamicType = itemData.getDynamicType();
        if ("100".equals(dynamicType)) {
            return 0;
        }
        if ("101".equals(dynamicType) || "102".equals(dynamicType) || "105".equals(dynamicType)
                || "106".equals(dynamicType) || "107".equals(dynamicType) || "109".equals(dynamicType)
                || "108".equals(dynamicType)) {
            return 2;
        }
        if ("103".equals(dynamicType) || "104".equals(dynamicType)) {
            return 3;
        }
        if ("111".equals(dynamicType) || "113".equals(dynamicType)) {
            return 4;
        }
        if ("110".equals(dynamicType)) {
            return 5;
        }
        // Any code not listed above, including null, maps to -1.
        return -1;
    }

    @Override
    public void registerItemProvider() {
        // Each provider decides for itself which view type it serves.
        mProviderDelegate.registerProvider(new TopicTextProvider(activity));
        mProviderDelegate.registerProvider(new TopicImageProvider(activity));
        mProviderDelegate.registerProvider(new TopicVideoProvider(activity));
        mProviderDelegate.registerProvider(new TopicLiveProvider(activity));
        mProviderDelegate.registerProvider(new TopicQuoteProvider(activity));
        mProviderDelegate.registerProvider(new TopicEmptyProvider());
    }
}
