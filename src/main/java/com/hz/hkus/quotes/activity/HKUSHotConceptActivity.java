/*
 * Shows the stocks of one hot plate for a given market, with a header card for the plate and a
 * list whose sort direction the user can flip. start packs the plate id, title, sort type, request
 * type and market type into the launching Intent. initData reads them back and overrides the
 * request type from the market type before calling super.initData. requestData picks an API call
 * by market type and asks for 2000 rows per page; each result reaches onDataReceived, which fills
 * the header from the first hot-list entry. Tapping the sort label flips sortType between 0 and 1,
 * redraws its arrow and reloads.
 */
package com.hz.hkus.quotes.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.R;
import com.hz.hkus.api.ApiClient;
import com.hz.hkus.api.service.MarketService;
import com.hz.hkus.base.BaseRefreshActivity;
import com.hz.hkus.entity.HotIndustrySpecificData;
import com.hz.hkus.entity.RefreshListInterface;
import com.hz.hkus.quotes.adapter.HKUSHotConceptAdapter;
import com.hz.hkus.router.Router;
import com.hz.hkus.util.StatusBarHelper;
import com.teldavan.library.utils.CollectionUtils;
import com.teldavan.library.utils.StringUtil;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import io.reactivex.Observable;

/**
 * hk us concept activity
 *
 */
public class HKUSHotConceptActivity extends BaseRefreshActivity {

    private String plateId;
    private String titleName;
    private int marketType;
    private int requestType = 0;
    private int sortType = 0;

    private TextView sortText;
    private ImageView topImage;
    private TextView plateNameText;
    private TextView upDownRateText;
    private TextView upNumText;
    private TextView downNumText;
    private TextView equalNumText;
    private TextView describeText;

    @Override
    protected void onDataReceived(final RefreshListInterface data) {
        bindData((HotIndustrySpecificData) data);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createAdapter2();
    }

    /**
     * Each extra is stored under a fixed key, and initData reads back the same keys, so a key
     * changed here must change there too. The market type is stored under the empty-string key.
     */
    public static void start(Context context, String plateId, int requestType, int marketType, int sortType,
                             String titleName) {
        Intent intent = new Intent(context, HKUSHotConceptActivity.class);
        intent.putExtra("Plateid", plateId);
        intent.putExtra("titleName", titleName);
        intent.putExtra("SortType", sortType);
        intent.putExtra("requestType", requestType);
        intent.putExtra("", marketType);
        context.startActivity(intent);
    }

    /**
     * Shorthand overload that starts with sortType 0 and an empty title.
     */
    public static void start(Context context, String plateId, int requestType, int marketType) {
        start(context, plateId, requestType, marketType, 0, "");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarHelper.setTranslucentStatusBar(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent in = getIntent();
        plateId = in.getStringExtra("Plateid");
        titleName = in.getStringExtra("titleName");
        sortType = in.getIntExtra("SortType", 0);
        requestType = in.getIntExtra("requestType", 0);
        marketType = in.getIntExtra("", 0);

        // The market type overrides any request type passed in: 0 gives 13, 1 gives 9, and any
        // other value (such as 2) keeps the Intent's value. This runs before super.initData.
        if (marketType == 0)
            requestType = 13;
        else if (1 == marketType)
            requestType = 9;
        super.initData(savedInstanceState);
        topImage = (ImageView) findViewById(R.id.topImage);
        plateNameText = (TextView) findViewById(R.id.platename);
        upDownRateText = (TextView) findViewById(R.id.updatedownrate);
        upNumText = (TextView) findViewById(R.id.upnum);
        downNumText = (TextView) findViewById(R.id.downnum);
        equalNumText = (TextView) findViewById(R.id.equalnum);
        describeText = (TextView) findViewById(R.id.descibe);
        sortText = (TextView) findViewById(R.id.up_or_down_tv);
        // This handler toggles the sort order and reloads the list; it does not close the screen.
        sortText.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        toggleSortOrder();
        loadData();
    }

    @Override
    protected void applyStatusBarTheme() {
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, findViewById(R.id.titleBack));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_concept;
    }

    /**
     * The adapter is built from the market and request types read in initData, so both must
     * already be set when it is created.
     */
    protected HKUSHotConceptAdapter createAdapter2() {
        return new HKUSHotConceptAdapter(marketType, requestType);
    }

    @Override
    protected Observable<HotIndustrySpecificData> requestData(int page) {
        MarketService marketService = ApiClient.getMarketService();

        // Market types 0 and 1 use the industry endpoints and pass requestType. Market type 2 uses
        // the concept endpoint, which takes no request type and gets -1 in its third argument. Any
        // other market type builds no request and returns null.
        if (marketType == 0)
            return marketService.getHkIndustryQuotes(requestType, plateId, sortType, page, getPageSize());
        else if (1 == marketType)
            return marketService.getUsIndustryQuotes(requestType, plateId, sortType, page, getPageSize());
        else if (2 == marketType) {
            return marketService.getHkConceptQuotes(plateId, sortType, -1, page, getPageSize());
        }

        return null;
    }

    /**
     * Only the first hot-list entry feeds the header. A null result or an empty hot list returns
     * early and leaves the header views unchanged.
     */
    protected void bindData(HotIndustrySpecificData data) {
        if (data == null)
            return;

        if (CollectionUtils.isEmpty(data.getHotlists())) {
            return;
        }

        HotIndustrySpecificData.HotlistsBean badge = data.getHotlists().get(0);
        // The banner loads only when a background address is present, showing a placeholder until
        // the image arrives. Otherwise the image view keeps its current content.
        if (!CollectionUtils.isEmpty(badge.getBgurl())) {
            Glide.with(this).load(badge.getBgurl()).placeholder(R.drawable.market_gn_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(topImage);
        }
        plateNameText.setText(StringUtil.toDisplayText(badge.getPlatename()));
        upDownRateText.setText(StringUtil.toDisplayText(badge.getUpdatedownrate()));
        upNumText.setText(StringUtil.toDisplayText(badge.getUpnum()));
        downNumText.setText(StringUtil.toDisplayText(badge.getDownnum()));
        equalNumText.setText(StringUtil.toDisplayText(badge.getEqualnum()));
        // The description view is only ever made visible here, never hidden. Once shown, it stays
        // visible even if a later result has no description.
        if (!CollectionUtils.isEmpty(badge.getDescribe())) {
            describeText.setVisibility(View.VISIBLE);
            describeText.setText(badge.getDescribe());
        }

    }

    protected void toggleSortOrder() {
        // Two-state toggle: 0 becomes 1, and any other value (including a sort type of 5 passed
        // through the Intent) becomes 0.
        sortType = sortType == 0 ? 1 : 0;
        updateSortArrow();
    }

    private void updateSortArrow() {
        Drawable drawable;
        // A sortType of 0 shows the down arrow; any other value shows the up arrow.
        if (sortType == 0) {
            drawable = getResources().getDrawable(R.drawable.market_arrow_down_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.market_arrow_up_blue);
        }
        // setCompoundDrawables draws the drawable with its own bounds, so they are set to its
        // minimum size first; without this the arrow has zero size and does not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sortText.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data. The row's code, market, name, inner code and
        // selection fields are passed on to open that stock's page.
        HotIndustrySpecificData.HotlistsBean.ListsBean list = ((HKUSHotConceptAdapter) this.adapter).getItem(position);
        Router.getInstance().openStock(list.getHotcode(), list.getHotdetailedmarket(), list.getHotcodename(),
                list.getHotinnercode(), list.getSeltype(), list.getSelid());
    }

    @Override
    protected int getPageSize() {
        // A large page size, passed as the page-size argument to every request built in
        // requestData.
        return 2000;
    }

}
