/*
 * Binds each depth article to an item_dynamic_depth row: title and publish time are always set,
 * while the image and the tag view are shown or hidden per item. convert delegates to bindItem,
 * which a subclass can override to change the binding.
 */
package com.talrevel.stock.activity.main.fragment.find.depth;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.DynamicDepthData;
import com.talrevel.stock.tool.ListUtil;

import java.util.List;

/**
 * 动态 - 深度
 */
public class FindDepthAdapter extends BaseQuickAdapter<DynamicDepthData.Items, BaseViewHolder> {

    public FindDepthAdapter(@Nullable List<DynamicDepthData.Items> data) {
        super(R.layout.item_dynamic_depth, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicDepthData.Items item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, DynamicDepthData.Items item) {
        helper.setText(R.id.tv_news_title, item.getTitle());
        helper.setText(R.id.tv_news_time, item.getPubdate());
        //图片
        if (ListUtil.isEmpty(item.getImage())) {
            // setGone takes the wanted visibility, so false hides the image; both states are set
            // because rows are reused for other items.
            helper.setGone(R.id.iv_news_img, false);
        } else {
            helper.setGone(R.id.iv_news_img, true);
            ImageView imageView = helper.getView(R.id.iv_news_img);
            // Glide is given the application context, so the load is not tied to this screen's
            // lifecycle; the placeholder shows until the image arrives.
            Glide.with(mContext.getApplicationContext())
                    .load(item.getImage())
                    .centerCrop()
                    .placeholder(R.drawable.default_logo)
                    .into(imageView);
        }
        //标签
        if (!ListUtil.isEmpty(item.getTags())) {
            helper.setGone(R.id.tv_item_tag, true);
            helper.setText(R.id.tv_item_tag, item.getTags());
        } else {
            helper.setGone(R.id.tv_item_tag,false);
        }
    }
}
