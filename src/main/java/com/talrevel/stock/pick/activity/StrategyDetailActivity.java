/*
 * Screen for one strategy, whose id arrives as an intent extra set by start. setLayout reads that
 * id, prepares the list adapter and then requests the detail. The answer fills the title, the
 * description, the coloured day's return and the stock rows. The subscribe button sends a separate
 * request with the user's token and, on success, locks itself. Both requests go through
 * NetworkTransformer and report failures as a toast of the error message.
 */
package com.talrevel.stock.pick.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevan.library.network.exception.ApiObserver;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.hz.hkus.api.ApiClient;
import com.hz.hkus.entity.JsonEntity;
import com.hz.hkus.entity.StrategyEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.TitledPageActivity;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.image.basic.RateColorUtils;
import com.talrevel.stock.pick.adapter.StrategyDetailAdapter;
import com.teldavan.library.network.NetworkTransformer;

/**
 * A strategy's page, opened from the pick lists by the strategy's id (getStrategyDetail): its name
 * as the title, its description and day's return, and its stocks with their pick price, latest
 * price, total return and today's change (StrategyDetailAdapter, mode 1). 订阅 subscribes the user
 * to it (a guest logs in first), which puts it among the user's strategies.
 */
public class StrategyDetailActivity extends TitledPageActivity {
    /**
     * Intent key shared by start and setLayout; both must use the same string or the id arrives as
     * null.
     */
    private static final String EXTRA_STRATEGY_ID = "strategyId";
    /** subscribeStrategy's type that subscribes. */
    private static final int SUBSCRIBE = 1;

    private String strategyId;
    private StrategyDetailAdapter adapter;
    private TextView subscribeButton;

    public static void start(Context context, String strategyId) {
        context.startActivity(new Intent(context, StrategyDetailActivity.class).putExtra(EXTRA_STRATEGY_ID, strategyId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_strategy_detail;
    }

    @Override
    protected String getDefaultTitle() {
        return "策略详情";
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        // The id is read before loadDetail runs and before any tap on the subscribe button, and
        // both of those send it.
        strategyId = getIntent().getStringExtra(EXTRA_STRATEGY_ID);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StrategyDetailAdapter();
        adapter.setMode(1);
        adapter.bindToRecyclerView(list);
        subscribeButton = findViewById(R.id.strategy_subscribe);
        subscribeButton.setOnClickListener(v -> subscribe());
        // Called last, so the adapter already exists when the answer reaches showStrategy.
        loadDetail();
    }

    private void loadDetail() {
        // The subscription is added to mDisposables, as the subscribe request's is.
        mDisposables.add(ApiClient.getStrategyService().getStrategyDetail(strategyId)
                .compose(NetworkTransformer.create())
                .subscribeWith(new ApiObserver<JsonEntity<StrategyEntity>>() {
                    @Override
                    public void handleData(JsonEntity<StrategyEntity> answer) {
                        showStrategy(answer.getData());
                    }

                    @Override
                    public void onFailure(ResponeThrowable e) {
                        showMessage(e.getMessage());
                    }
                }));
    }

    private void showStrategy(StrategyEntity strategy) {
        ((TextView) findViewById(R.id.pageTitle)).setText(strategy.getStrategyName());
        ((TextView) findViewById(R.id.strategy_description)).setText(strategy.getMemo());
        TextView rate = findViewById(R.id.strategy_rate);
        // The same rate gives both the text and its colour through RateColorUtils.
        rate.setText(RateColorUtils.formatRate(strategy.getDayReturnRate()));
        rate.setTextColor(RateColorUtils.getRateColor(strategy.getDayReturnRate()));
        // setNewData replaces any rows shown before, so a second load does not append duplicates.
        adapter.setNewData(strategy.getStatsList());
    }

    private void subscribe() {
        // When needLogin returns true, nothing is sent on this tap.
        if (UserManager.needLogin(this, 1)) {
            return;
        }
        mDisposables.add(ApiClient.getStrategyService().subscribeStrategy(UserManager.getUserToken(), strategyId, SUBSCRIBE)
                .compose(NetworkTransformer.create())
                .subscribeWith(new ApiObserver<JsonEntity<StrategyEntity>>() {
                    @Override
                    public void handleData(JsonEntity<StrategyEntity> answer) {
                        // Disabling the button after success keeps a second tap from sending the
                        // same subscription again.
                        subscribeButton.setText("已订阅");
                        subscribeButton.setEnabled(false);
                        showMessage("订阅成功");
                    }

                    @Override
                    public void onFailure(ResponeThrowable e) {
                        showMessage(e.getMessage());
                    }
                }));
    }

    /**
     * Both failure handlers and the success path show their text here as a short toast.
     */
    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
