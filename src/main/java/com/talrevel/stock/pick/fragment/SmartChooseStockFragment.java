/*
 * Lists strategies grouped by strategy type, with each strategy followed by its stocks, in a paged
 * refresh list. The base calls requestPage with a page number, and the response arrives in
 * onDataLoaded. showGroupedStrategies then flattens it into the items list of header, strategy and
 * stock rows that the multi-type adapter displays. items persists across pages and is cleared only
 * when the start page loads again. Row taps open a stock or strategy detail, and a child tap on a
 * stock either adds it to the local self-selected stocks or opens its detail.
 */
package com.talrevel.stock.pick.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.api.ApiClient;
import com.hz.hkus.entity.JsonEntity;
import com.hz.hkus.entity.RefreshListInterface;
import com.hz.hkus.entity.StrategyEntity;
import com.hz.hkus.entity.StrategyHeader;
import com.hz.hkus.entity.StrategyStock;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.LocalSelfStockManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.pick.activity.StrategyDetailActivity;
import com.talrevel.stock.pick.adapter.StrategyChooseStockAdapter;
import com.talrevel.stock.pick.base.BaseRefreshListFragment;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.teldavan.library.utils.CollectionUtils;

/**
 * 按策略类型分组展示的选股列表
 */
public class SmartChooseStockFragment extends BaseRefreshListFragment {
    /**
     * 每页条数
     */
    public final int pageSize = 20;

    @Override
    protected void onDataLoaded(RefreshListInterface res) {
        JsonEntity<List<StrategyEntity>> data = (JsonEntity<List<StrategyEntity>>) res;
        showGroupedStrategies(data);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    public static SmartChooseStockFragment newInstance() {
        SmartChooseStockFragment fragment = new SmartChooseStockFragment();
        return fragment;
    }

    /**
     * Rebuilt for every response, so it holds only the current response's strategies keyed by
     * type, never the whole list.
     */
    private Map<String, List<StrategyEntity>> stockGroups;
    /**
     * Flattened rows handed to the adapter; rows are appended page after page, so the list must be
     * cleared when the first page reloads.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        ((StrategyChooseStockAdapter) adapter).setOnItemClickListener((adapter1, view1, position) -> {
            onItemClick(adapter1, view1, position);
        });
        ((StrategyChooseStockAdapter) adapter).setOnItemChildClickListener((adapter1, view1, position) -> {
            onItemChildClick(adapter1, view1, position);
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        MultiItemEntity item = ((StrategyChooseStockAdapter) this.adapter).getItem(position);
        // Item types 5 and 6 are treated as stock rows and 7 as a strategy row; any other type,
        // such as a header row, ignores the tap.
        switch (item.getItemType()) {
            case 5: {
                StrategyStock stockItem = (StrategyStock) item;
                AccountManager.openStockDetail(MarketTypeResolver.getStockType(stockItem.getMarket()),
                        stockItem.getInnerCode(), stockItem.getStockCode(), stockItem.getStockName(),
                        stockItem.getMarket());
                break;
            }
            case 6: {
                StrategyStock stockItem = (StrategyStock) item;
                AccountManager.openStockDetail(MarketTypeResolver.getStockType(stockItem.getMarket()),
                        stockItem.getInnerCode(), stockItem.getStockCode(), stockItem.getStockName(),
                        stockItem.getMarket());
                break;
            }
            case 7: {
                StrategyEntity data = (StrategyEntity) item;
                StrategyDetailActivity.start(getContext(), data.getStrategyId());
                break;
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Only stock rows are expected here, and the stock's flag decides the action: 0 adds it to
        // the self-selected stocks, any other value opens its detail.
        StrategyStock item = (StrategyStock) ((StrategyChooseStockAdapter) this.adapter).getItem(position);
        if (item.getIslLocalSelf() == 0) {
            LocalSelfStockManager.addSelfStock(item.getInnerCode(), item.getMarket(),
                    UserManager.getUserId(), success -> {
                        // The callback reuses the position captured at tap time to redraw that
                        // row.
                        onFavoriteChanged(item, position, success);
                    });
        } else {
            AccountManager.openStockDetail(MarketTypeResolver.getStockType(item.getMarket()),
                    item.getInnerCode(), item.getStockCode(), item.getStockName(),
                    item.getMarket());
        }
    }

    /**
     * On success, flips the flag between 0 and 1 and redraws only the tapped row.
     */
    private void onFavoriteChanged(StrategyStock item, int position, boolean success) {
        if (!success) {
            return;
        }
        // Example: a flag of 0 becomes 1 after a successful add; a failed add returns early and
        // leaves it unchanged.
        int isSelf = item.getIslLocalSelf();
        item.setIslLocalSelf(isSelf == 0 ? 1 : 0);
        ((StrategyChooseStockAdapter) adapter).notifyItemChanged(position);
    }

    @Override
    protected View createEmptyView() {
        View empty = super.createEmptyView();
        // The inherited empty view is reused with its button and second title hidden, so the base
        // layout must contain these ids.
        empty.findViewById(R.id.empty_btn).setVisibility(View.GONE);
        empty.findViewById(R.id.empty_title_2).setVisibility(View.GONE);
        ((TextView) empty.findViewById(R.id.empty_title_1)).setText("暂无数据");
        return empty;
    }

    @Override
    protected Observable requestPage(int page) {
        // Each request asks for pageSize (20) entries of the given page.
        return ApiClient.getStrategyService().getStrategyList(-1, page, pageSize);
    }

    protected void showGroupedStrategies(JsonEntity<List<StrategyEntity>> list) {
        // Reloading the start page drops earlier rows; any later page appends to what is already
        // there.
        if (pageIndex == getStartPage()) {
            items.clear();
        }
        if (stockGroups != null) {
            stockGroups.clear();
        } else {
            stockGroups = new HashMap<>();
        }

        List<StrategyEntity> datas = list.getData();
        if (!CollectionUtils.isEmpty(datas)) {

            for (StrategyEntity data : datas) {
                String type = data.getStrategyType();
                // Strategies with an empty or null type are left out of the list entirely.
                if (TextUtils.isEmpty(type)) {
                    continue;
                }
                List<StrategyEntity> list1 = stockGroups.get(type);
                if (list1 == null) {
                    list1 = new ArrayList<>();
                    stockGroups.put(type, list1);
                }
                list1.add(data);
            }

            int i = 0;
            // HashMap iteration order is not insertion order, so groups appear in hash order
            // rather than response order; header indices count from 0 within each response.
            for (String key : stockGroups.keySet()) {

                items.add(new StrategyHeader(i++, key));

                List<StrategyEntity> list1 = stockGroups.get(key);
                // For keys built above this list cannot be empty, since a list is created only
                // when an entry is added to it.
                if (CollectionUtils.isEmpty(list1)) {
                    continue;
                }
                for (StrategyEntity data : list1) {
                    List<StrategyStock> list2 = data.getStatsList();
                    items.add(data);

                    // Example: a strategy with three stocks adds the strategy row, the first two
                    // stocks, then the third marked as footer. With one stock, subList(0, 0) is
                    // empty and that stock alone is the footer. A strategy without stocks adds
                    // only its own row.
                    if (!CollectionUtils.isEmpty(list2)) {
                        items.addAll(list2.subList(0, list2.size() - 1));
                        items.add(list2.get(list2.size() - 1).setFooter(true));
                    }
                }
            }
        }

        ((StrategyChooseStockAdapter) adapter).setNewData(items);
    }


    protected StrategyChooseStockAdapter newAdapter() {
        return new StrategyChooseStockAdapter();
    }
}
