/*
 * Fills the picture part of a picture-post row after TopicProvider has set author, time and text.
 * The first picture goes into the image view, and a count label appears only when the list holds
 * two or more pictures.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.provider;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.tool.ListUtil;

import java.util.List;

/**
 * A post with pictures (dynamic types 101, 102, 105-109): the first picture and, when there are
 * more, their number.
 */
public class TopicImageProvider extends TopicProvider {

    public TopicImageProvider(SystemBasicActivity activity) {
        super(activity);
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_topic_image;
    }

    @Override
    protected void bind(BaseViewHolder helper, TopicData data) {
        // With a null or empty list, both views are gone and the count text is cleared. With three
        // pictures, the image shows the first one and the label reads 共3张.
        List<String> images = data.getImages();
        boolean any = !ListUtil.isEmpty(images);
        helper.setGone(R.id.topic_image, any);
        if (any) {
            ListUtil.loadImage(images.get(0), (ImageView) helper.getView(R.id.topic_image), R.drawable.default_logo);
        }
        helper.setGone(R.id.topic_image_count, any && images.size() > 1);
        helper.setText(R.id.topic_image_count, any ? "共" + images.size() + "张" : "");
    }
}
