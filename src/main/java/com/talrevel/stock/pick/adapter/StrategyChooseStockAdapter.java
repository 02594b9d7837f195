/*
 * Renders a mixed list of strategy headers, section titles and stock rows. Each item's type picks
 * both the layout registered in the constructor and the branch of bindItem, which casts the item
 * to StrategyEntity, StrategyHeader or StrategyStock. Stock rows look up whether the stock is
 * already in the local self-stock list. They store that flag back on the item and restyle the add
 * button through the static showLocalSelf, which needs only the button itself.
 */
package com.talrevel.stock.pick.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.entity.StrategyEntity;
import com.hz.hkus.entity.StrategyHeader;
import com.hz.hkus.entity.StrategyStock;
import com.hz.hkus.widget.supert.SuperButton;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.LocalSelfStockManager;
import com.talrevel.stock.image.basic.RateColorUtils;
import com.talrevel.stock.tool.ListUtil;

public class StrategyChooseStockAdapter extends BaseMultiItemQuickAdapter {

    public StrategyChooseStockAdapter() {
        super(null);
        // The numbers 8, 7, 5 and 6 must match what the entity classes return from getItemType,
        // because the type alone picks both the layout and the binding branch.
        addItemType(8, R.layout.item_strategy_type_header);
        addItemType(7, R.layout.item_discovery_home_strategy_pick_stock_header);
        addItemType(5, R.layout.item_discovery_home_strategy_pick_stock);
        addItemType(6, R.layout.item_discovery_home_strategy_pick_stock_footer);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MultiItemEntity) item);
    }

    /**
     * A type with no case falls to default, and the row keeps its views exactly as inflated.
     */
    protected void bindItem(BaseViewHolder helper, MultiItemEntity item) {
        int itemType = item.getItemType();
        switch (itemType) {
            case 7:
                StrategyEntity stockHeaderEntity = (StrategyEntity) item;
                helper.setText(R.id.strategy_name, stockHeaderEntity.getStrategyName());
                // Unlike MineStrategyAdapter, the raw strategy type and market values are shown
                // here without being mapped to labels.
                helper.setText(R.id.strategy_tag_1, stockHeaderEntity.getStrategyType());
                helper.setText(R.id.strategy_tag_2, stockHeaderEntity.getMarket());
                helper.setText(R.id.strategy_description, stockHeaderEntity.getMemo());
                helper.setText(R.id.strategy_rate, RateColorUtils.formatRate(stockHeaderEntity.getDayReturnRate()));
                helper.setTextColor(R.id.strategy_rate, RateColorUtils.getRateColor(stockHeaderEntity.getDayReturnRate()));
                // The header background is made non-clickable, so it does not itself take taps on
                // this row.
                helper.getView(R.id.bg).setClickable(false);
                // The stock column header shows only when the strategy's stats list is non-empty;
                // a null or empty list hides it.
                helper.setVisible(R.id.stock_header, !ListUtil.isEmpty(stockHeaderEntity.getStatsList()));
                break;
            case 8:
                StrategyHeader header = (StrategyHeader) item;
                helper.setText(R.id.title, header.getTitle());
                // The divider shows over every group but the first (type 0).
                helper.setGone(R.id.line, header.getType() != 0);
                break;
            // Plain stock rows (type 5) and the footer row (type 6) fill the same fields; only
            // their layouts differ.
            case 5:
            case 6:
                StrategyStock strategyStock = (StrategyStock) item;
                helper.setText(R.id.stock_name, strategyStock.getStockName());
                helper.setText(R.id.stock_code, strategyStock.getStockCode());
                helper.setText(R.id.stock_price, strategyStock.getPickPrice());
                helper.setText(R.id.stock_rate, strategyStock.getTotalUpDownRate());
                helper.setTextColor(R.id.stock_rate, RateColorUtils.getRateColor(strategyStock.getTotalUpDownRate()));
                boolean localSelf = LocalSelfStockManager.isLocalSelf(strategyStock.getInnerCode(), 0);
                // Writes the lookup back onto the item, 1 if already added and 0 otherwise, so the
                // item carries the status as of its last bind.
                strategyStock.setIslLocalSelf(localSelf ? 1 : 0);
                showLocalSelf(helper.getView(R.id.stock_add_status), localSelf);
                // Taps on the add button arrive through the adapter's item-child click listener.
                helper.addOnClickListener(R.id.stock_add_btn);
                break;
            default:
                break;
        }
    }

    /** The "+自选" button of a stock, "已添加" once the stock is in my stocks (the stock search's too). */
    public static void showLocalSelf(SuperButton superButton, boolean localSelf) {
        superButton.setText(localSelf ? "已添加" : "+自选");
        // Gray marks a stock already added and blue one that can still be added. The same colour
        // then goes to both the button shape and its text.
        int color = ContextCompat.getColor(superButton.getContext(), localSelf ? R.color.color_standard_gray : R.color.color_blue_skin);
        superButton.setShapeColor(color).applyShape();
        superButton.setTextColor(color);
    }
}
