/*
 * Binds rows of hot industry or concept lists, showing name, code, formatted price and change rate
 * for each entry. The two ints given to the constructor decide whether convert writes anything:
 * list type 0 or 2 with board type 13 or 0, or list type 1 with board type 9. In colour mode 2,
 * price and rate share one colour taken from the rate; otherwise each is coloured from its own
 * string.
 */
package com.hz.hkus.quotes.adapter;

import com.talrevel.stock.R;
import com.hz.hkus.config.AppConfig;
import com.hz.hkus.entity.HotIndustrySpecificData;
import com.teldavan.library.utils.QuoteUtils;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class HKUSHotConceptAdapter extends BaseQuickAdapter<HotIndustrySpecificData.HotlistsBean.ListsBean, BaseViewHolder> {
    /**
     * Set only in the constructor and read only by convert, together with boardType, to pick a
     * branch.
     */
    private int listType;
    private int boardType;


    public HKUSHotConceptAdapter(int listType, int boardType) {
        super(R.layout.shhkah_stock_shhk_item_skin);
        this.listType = listType;
        this.boardType = boardType;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotIndustrySpecificData.HotlistsBean.ListsBean item) {
        // For any other pair, such as listType 1 with boardType 13, neither branch runs and
        // convert sets no view.
        if (listType == 0 || 2 == listType) {
            if (13 == boardType||boardType==0) {
                helper.setText(R.id.name_code_tv, item.getHotcodename());
                // Text size comes from QuoteUtils.getNameTextSize on the name and is set on every
                // bind, so a reused holder never keeps the size of the name it showed before.
                helper.setTextSize(R.id.name_code_tv, (float) QuoteUtils.getNameTextSize(item.getHotcodename()));
                helper.setText(R.id.best_new_price_tv, QuoteUtils.formatPrice(item.getHotcodeprice()));
                helper.setText(R.id.up_down_value_tv, item.getHotcodeupdownrate());
                helper.setText(R.id.code_value_tv, item.getHotcode());
                // colour mode 2 colours price and rate alike from the rate
                if (AppConfig.getInstance().getColorMode() == 2) {
                    int color = QuoteUtils.getAltUpDownColor(item.getHotcodeupdownrate());
                    helper.setTextColor(R.id.best_new_price_tv, color);
                    helper.setTextColor(R.id.up_down_value_tv, color);

                } else {
                    helper.setTextColor(R.id.best_new_price_tv, QuoteUtils.getUpDownColor(item.getHotcodeprice()));
                    helper.setTextColor(R.id.up_down_value_tv, QuoteUtils.getUpDownColor(item.getHotcodeupdownrate()));
                }
            }

        } else if (1 == listType && 9 == boardType) {
            helper.setText(R.id.name_code_tv, item.getHotcodename());
            helper.setTextSize(R.id.name_code_tv, (float) QuoteUtils.getNameTextSize(item.getHotcodename()));
            helper.setText(R.id.best_new_price_tv, QuoteUtils.formatPrice(item.getHotcodeprice()));
            helper.setText(R.id.up_down_value_tv, item.getHotcodeupdownrate());
            helper.setText(R.id.code_value_tv, item.getHotcode());

            if (AppConfig.getInstance().getColorMode() == 2) {
                int color = QuoteUtils.getAltUpDownColor(item.getHotcodeupdownrate());
                helper.setTextColor(R.id.best_new_price_tv, color);
                helper.setTextColor(R.id.up_down_value_tv, color);
            } else {
                helper.setTextColor(R.id.best_new_price_tv, QuoteUtils.getUpDownColor(item.getHotcodeprice()));
                helper.setTextColor(R.id.up_down_value_tv, QuoteUtils.getUpDownColor(item.getHotcodeupdownrate()));
            }
        }
    }
}
