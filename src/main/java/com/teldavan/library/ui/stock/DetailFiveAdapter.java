/*
 * Adapts a list of recent trade ticks for an AdapterView. Each row shows the time, the price with
 * its sign removed, and the volume colored by buy or sell side. replaceData swaps the rows
 * wholesale, and insertTrade shifts them while keeping the count fixed. getView also keeps a
 * rolling list of up to 45 day-volume strings already seen. After the first value has been
 * recorded, a row whose day volume is not in that list starts a flash animation tinted with its
 * side's color.
 */
package com.teldavan.library.ui.stock;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.data.model.TradePositionData;
import com.teldavan.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**五档成交adapter*/
public class DetailFiveAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Never null. replaceData copies the caller's elements into it instead of keeping the caller's
     * list.
     */
    private List<TradePositionData> tradePositions = new ArrayList<>();
    /**
     * Day-volume strings already seen, oldest first, capped at 45 entries by getView.
     */
    private List<String> recentVolumes = new ArrayList<>();
    private Context context;
    /**
     * Applied to all three row texts on every bind, so a value from setTextSize appears the next
     * time rows are bound.
     */
    private float textSize = 9f;

    public DetailFiveAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * An empty list clears all rows; a null list would throw from addAll.
     */
    public void replaceData(List<TradePositionData> data) {
        tradePositions.clear();
        tradePositions.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adding at updateIndex and then dropping the last element keeps the size fixed. With 10 rows
     * and index 0, the new trade becomes row 0 and old row 9 is discarded. updateIndex must lie
     * between 0 and the current size, and on an empty list the added item is removed again.
     */
    public void insertTrade(TradePositionData data, int updateIndex, boolean isTx) {
        // 插入到 updateIndex 位置
        tradePositions.add(updateIndex, data);
        // 删除最后一条
        tradePositions.remove(tradePositions.size() - 1);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tradePositions == null ? 0 : tradePositions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in its tag for reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.detail_five_item_dt, null);
            viewHolder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.tradeRlayout);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tradeName);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.tradePrice);
            viewHolder.volumeView = (TextView) convertView.findViewById(R.id.tradeVol);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!CollectionUtils.isEmpty(tradePositions)) {
            TradePositionData entity = tradePositions.get(position);
            if (entity != null) {
                viewHolder.priceView.setTextSize(textSize);
                viewHolder.volumeView.setTextSize(textSize);
                viewHolder.nameView.setTextSize(textSize);
                viewHolder.nameView.setText(entity.getTime());
                // Both sign characters are stripped, so "+12.50" and "-12.50" both show as 12.50.
                viewHolder.priceView.setText(entity.getPrice().replace("+","").replace(
                        "-",""));
                viewHolder.volumeView.setText(entity.getVol());
                int colorInt = 0;
                // "B" and "S" pick the side color for both the volume text and the flash tint; any
                // other value uses the neutral text color and a tint of 0.
                if ("B".equals(entity.getBs())) {
                    colorInt = 0x33FF424A;
                    viewHolder.volumeView.setTextColor(ContextCompat.getColor(context, R.color.color_main_red));
                } else if ("S".equals(entity.getBs())) {
                    colorInt = 0x3322BB71;
                    viewHolder.volumeView.setTextColor(ContextCompat.getColor(context, R.color.color_profit_green_bg));
                } else {
                    viewHolder.volumeView.setTextColor(ContextCompat.getColor(context, R.color.color_first_text));
                }
                if (!CollectionUtils.isEmpty(entity.getDayvolume())) {
                    // The first day volume ever seen is only recorded, with no animation. Later
                    // values flash only when absent from the list, so rebinding the same row while
                    // scrolling does not flash it again.
                    if (recentVolumes.size() > 0) {
                        boolean isNewVol = false;
                        for (int i = 0; i < recentVolumes.size(); i++) {
                            if (recentVolumes.get(i).equals(entity.getDayvolume())) {
                                isNewVol = true;
                            }
                        }
                        if (!isNewVol) {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.stock_alpha_scoket);
                            animation.setAnimationListener(new RowFlashListener(viewHolder.rowLayout, colorInt));
                            viewHolder.priceView.startAnimation(animation);
                            // Evicts the oldest entry before adding, so the list never exceeds 45;
                            // an evicted value would flash again if it reappeared.
                            if (recentVolumes.size() == 45) {
                                recentVolumes.remove(0);
                            }
                            recentVolumes.add(entity.getDayvolume());
                        }
                    } else {
                        recentVolumes.add(entity.getDayvolume());
                    }
                }
            }
        }

        return convertView;
    }

    public class ViewHolder {
        RelativeLayout rowLayout;
        TextView nameView;
        TextView priceView;
        TextView volumeView;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

}
