/*
 * Shows the signed-in user's own strategies as one flat list inside the shared refresh-list base.
 * The base calls requestPage, which ignores the page number and asks the strategy service for the
 * user's strategies by token. The response comes back through onDataLoaded and replaces the
 * adapter's data wholesale. Load-more is switched off, so the list is always a single page.
 * Tapping a child view in a row opens that strategy's detail screen.
 */
package com.talrevel.stock.pick.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hz.hkus.api.ApiClient;
import com.hz.hkus.entity.JsonEntity;
import com.hz.hkus.entity.RefreshListInterface;
import com.hz.hkus.entity.StrategyEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.pick.activity.StrategyDetailActivity;
import com.talrevel.stock.pick.adapter.MineStrategyAdapter;
import com.talrevel.stock.pick.base.BaseRefreshListFragment;

import io.reactivex.Observable;

import java.util.List;

public class MineChooseStockFragment extends BaseRefreshListFragment {

    @Override
    protected void onDataLoaded(RefreshListInterface res) {
        // Unchecked cast that holds only while requestPage keeps returning a response shaped as a
        // list of strategies.
        JsonEntity<List<StrategyEntity>> data = (JsonEntity<List<StrategyEntity>>) res;
        showStrategies(data);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    public static MineChooseStockFragment newInstance() {
        MineChooseStockFragment fragment = new MineChooseStockFragment();
        return fragment;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    protected void showStrategies(JsonEntity<List<StrategyEntity>> list) {
        List<StrategyEntity> datas = list.getData();
        ((MineStrategyAdapter) adapter).setNewData(datas);
    }

    @Override
    protected Observable requestPage(int page) {
        // The page argument is not used, so every refresh fetches the full set for the current
        // user token.
        return ApiClient.getStrategyService().getUserStrategies(UserManager.getUserToken());
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        ((MineStrategyAdapter) adapter).setOnItemChildClickListener((adapter1, view1, position) -> {
            onStrategyChildClick(adapter1, view1, position);
        });
    }

    private void onStrategyChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The item is read from the fragment's adapter field, which createAdapter set to a
        // MineStrategyAdapter, so the cast holds; the adapter parameter is not used.
        StrategyEntity entity = (StrategyEntity) ((MineStrategyAdapter) this.adapter).getItem(position);
        StrategyDetailActivity.start(getContext(), entity.getStrategyId());

    }

    @Override
    protected View createEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.ngw_list_empty, null);
    }

    protected MineStrategyAdapter newAdapter() {
        return new MineStrategyAdapter();
    }


}
