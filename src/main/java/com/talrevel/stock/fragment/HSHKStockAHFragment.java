/*
 * Shows a list of paired A-share and H-share quotes, with a collapsible header holding a title and
 * a key/value description, and a premium label whose taps flip the sort direction. requestList
 * queues request 408 on the activity with the current sort and page. The response comes back
 * through onRequestResult and is handled only when the fragment was created with statusFlag 4. It
 * replaces the adapter's list on page 0 and is appended on later pages. onActivityCreated reads
 * the mode and finds the header views that the request, visibility and result callbacks use. Every
 * time the fragment becomes visible it requests again.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.HSHKStockAHData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TradeForeignData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.PushTokenHolder;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.RateColorUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HSHKStockAHFragment extends BaseLazyLoadRecyclerListFragment {
    /**
     * Bundle key written by newInstance and read in onActivityCreated.
     */
    private static String statusFlagKey = "statusFlag";
    /**
     * Set from the statusFlag argument. onRequestResult handles results only when this is 4, so
     * with any other value, including the 0 kept when no arguments were given, responses never
     * reach the adapter.
     */
    private int requestMode = 0; //默认为0
    RelativeLayout topLayout;
    TextView topTitleText;
    ImageView showMoreImage;
    TextView premiumTextView;
    FrameLayout showMoreLayout;
    View showMoreLayoutView;
    TextView showMoreLayoutText;
    private StockAhAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.h_s_hk_stock_ah_fragment;
    }

    /**
     * Create the fragment through this factory so the flag is stored in the arguments bundle,
     * which Android restores when it recreates the fragment.
     */
    public static HSHKStockAHFragment newInstance(int statusFlag) {
        HSHKStockAHFragment hSHKStockHomeFragment = new HSHKStockAHFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(statusFlagKey, statusFlag);
        hSHKStockHomeFragment.setArguments(bundle);
        return hSHKStockHomeFragment;
    }

    /**
     * Reads requestMode from the arguments, or leaves it at 0 if there are none, and then sets up
     * the header and the list.
     */
    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        Bundle bundle = getArguments();
        if (bundle != null) {
            requestMode = bundle.getInt(statusFlagKey);
        }
        initHeader();
        initRecyclerView();
    }

    /**
     * Looks up the header views from rootView, so it must run after the layout has been inflated.
     */
    private void initHeader() {
        topLayout = rootView.findViewById(R.id.top_rlayout);
        topTitleText = rootView.findViewById(R.id.top_txt_text);
        showMoreImage = rootView.findViewById(R.id.show_more_img);
        premiumTextView = rootView.findViewById(R.id.premium_tv);
        showMoreLayout = rootView.findViewById(R.id.show_more_llayout);
        showMoreLayoutView = rootView.findViewById(R.id.show_more_llayout_view);
        showMoreLayoutText = rootView.findViewById(R.id.show_more_llayout_tv);
        // clickListener is an instance field initialised at construction, so it is already set
        // when these calls run.
        premiumTextView.setOnClickListener(clickListener);
        topLayout.setOnClickListener(clickListener);
        showMoreLayoutView.setOnClickListener(clickListener);
        showMoreLayoutText.setOnClickListener(clickListener);
        // This replaces the clickListener set on premiumTextView just above, so premium taps go
        // straight to toggleSortOrder. showMoreLayoutText has no case in clickListener's switch,
        // so taps on it do nothing.
        premiumTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSortOrder(premiumTextView);
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_rlayout:
                    toggleShowMore();
                    break;
                case R.id.show_more_llayout_view:
                    toggleShowMore();
                    break;
                case R.id.premium_tv:
                    toggleSortOrder(premiumTextView);
                    break;
            }
        }
    };

    /**
     * The panel's visibility is the only state here, and the arrow follows it: an open panel shows
     * the close arrow and a collapsed panel shows the open arrow.
     */
    protected void toggleShowMore() {
        if (showMoreLayout.getVisibility() == View.VISIBLE) {
            showMoreLayout.setVisibility(View.GONE);
            showMoreImage.setImageResource(R.drawable.market_arrow_open);
        } else {
            showMoreLayout.setVisibility(View.VISIBLE);
            showMoreImage.setImageResource(R.drawable.market_arrow_close);
        }
    }

    /**
     * Turns pull-to-refresh on and load-more off. The RecyclerView holds the LRecyclerViewAdapter
     * wrapper, while data updates go to the inner adapter kept in the adapter field.
     */
    private void initRecyclerView() {
        recyclerView.setFocusableInTouchMode(false);
        adapter = new StockAhAdapter(baseActivity);
        recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        setRefreshEnabled(true);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setLoadMoreEnabled(false);
    }

    /**
     * Page number sent with each request. A response for page 0 replaces the list, and any higher
     * page appends to it.
     */
    int pageIndex = 0;

    int pageSize = 20;

    private List<TradeForeignData.ListBean> dataList = new ArrayList<>();

    /**
     * Starts at 0, which requestList sends until the first toggle. Value 0 goes with the down
     * arrow and 1 with the up arrow.
     */
    int sortDirection; // 排序方式


    /**
     * Flips between 0 and 1; for example, 0 becomes 1 and the up arrow is shown. The page is reset
     * to 0 so the re-sorted response replaces the list instead of being appended. setBounds is
     * needed because setCompoundDrawables draws with the drawable's own bounds.
     */
    protected void toggleSortOrder(TextView priceTextView) {
        // 切换排序方式
        pageIndex = 0;
        sortDirection = sortDirection == 0 ? 1 : 0;
        Drawable drawable;
        if (sortDirection == 0) {
            drawable = this.getResources().getDrawable(R.drawable.market_arrow_down_blue);
        } else {
            drawable = this.getResources().getDrawable(R.drawable.market_arrow_up_blue);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        priceTextView.setCompoundDrawables(null, null, drawable, null);
        requestList();
    }

    /**
     * Every value is sent as a string. The request ID 408 used here is the one onRequestResult
     * matches, so changing one means changing both. The request is queued on the activity, and its
     * result arrives later through onRequestResult.
     */
    protected void requestList() {
        List<KeyValueData> array = new ArrayList<>();
        array.add(new KeyValueData("subtype", "2"));
        array.add(new KeyValueData("type", "1"));
        array.add(new KeyValueData("dir", sortDirection + ""));
        array.add(new KeyValueData("page", pageIndex + ""));
        array.add(new KeyValueData("pagesize", pageSize + ""));
        array.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        array.add(new KeyValueData("deviceid", PushTokenHolder.deviceId));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(408);
        activityRequestContext.setKeyValueDatas(array);
        baseActivity.addRequestToRequestCache(activityRequestContext);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        requestList();
    }

    /**
     * showMoreLayout stays null until initHeader has run, so hiding the fragment before then
     * returns early; otherwise the description panel is collapsed.
     */
    @Override
    public void onHidden() {
        super.onHidden();
        if (showMoreLayout == null) {
            return;
        }
        showMoreLayout.setVisibility(View.GONE);
    }

    /**
     * Page 0 and a reset load-more state make the next response replace the list.
     */
    @Override
    protected void onRefresh() {
        pageIndex = 0;
        resetLoadMoreState();
        requestList();
    }

    @Override
    protected void onLoadMore() {
        pageIndex += 1;
        requestList();
    }

    /**
     * The adapter's list is cast to the element type the adapter was built with, and position
     * indexes straight into it.
     */
    @Override
    protected void onItemClick(int position) {
        openStockDetail((List<HSHKStockAHData.ListsBeanX.ListsBean>) adapter.getmDataList(), position);
    }

    private void openStockDetail(List<HSHKStockAHData.ListsBeanX.ListsBean> dataEntities, int position) {
        HSHKStockAHData.ListsBeanX.ListsBean dataEntity = dataEntities.get(position);
        // innercode is turned into a string by concatenation. The market value selects the stock
        // type through MarketTypeResolver and is also passed on as it is.
        AccountManager.openStockDetail(MarketTypeResolver.getStockType(dataEntity.getMarket()), dataEntity.getInnercode() + "", dataEntity.getStockcode(), dataEntity.getStockname(), dataEntity.getMarket(), dataEntity.getSeltype(), dataEntity.getSelid());
    }


    @Override
    public void onRequestResult(int requestID, String notificationId, String resultStr) {
        // Called first so the refresh indicator stops even when the response is empty, fails to
        // parse or arrives in another mode.
        refreshComplete();
        switch (requestMode) {
            case 4:
                if (408 == requestID) {
                    HSHKStockAHData ahData = JsonResolver.parse(resultStr, HSHKStockAHData.class);
                    // If parsing returns null or no groups on a later page, the no-more-data
                    // footer is shown; on page 0 the current list is left as it is.
                    if (null == ahData || ahData.getLists() == null || ahData.getLists().size() <= 0) {
                        if (pageIndex > 0) {
                            showNoMoreData();
                        }
                        return;
                    }
                    // Only the first group is used, for its title, its description and its rows.
                    topTitleText.setText(ahData.getLists().get(0).getTitle());
                    if (ahData.getLists().get(0).getDesclist() != null && ahData.getLists().get(0).getDesclist().size() > 0) {
                        showDescription(ahData.getLists().get(0).getDesclist());
                    }
                    if (ahData.getLists().get(0).getLists() == null || ahData.getLists().get(0).getLists().size() <= 0) {
                        return;
                    }
                    // Later pages are appended. Page 0 replaces the list, resets load-more and
                    // scrolls back to the top.
                    if (pageIndex > 0) {
                        refreshComplete();
                        adapter.addAll(ahData.getLists().get(0).getLists());
                    } else {
                        resetLoadMoreState();
                        adapter.setDataList(ahData.getLists().get(0).getLists());
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
                break;
            default:
                break;
        }

    }

    private void showDescription(List<HSHKStockAHData.ListsBeanX.DesclistBean> desclist) {
        // Builds "key:  value" entries separated by a blank line, with no separator after the
        // last, and colours each "key:" part. For keys AB and C with values 1 and 2, the text is
        // "AB:  1\n\nC:  2", AB's span covers 0 to 3 and C's covers 8 to 10. For a repeated key,
        // indexOf finds the first occurrence, so both spans fall on the earlier entry.
        StringBuffer sbf = new StringBuffer();
        // Sized for at least three entries, and for every entry when there are more. With fewer,
        // the unused spans are empty at position 0.
        int[] startPostion = new int[Math.max(3, desclist.size())];
        int[] count = new int[Math.max(3, desclist.size())];
        for (int i = 0; i < desclist.size(); i++) {
            if (i == desclist.size() - 1) {
                sbf.append(desclist.get(i).getKey() + ":  " + desclist.get(i).getValue());
            } else {
                sbf.append(desclist.get(i).getKey() + ":  " + desclist.get(i).getValue() + "\n\n");
            }
            startPostion[i] = sbf.indexOf(desclist.get(i).getKey() + ":  ");
            // The key's length plus one for the colon; the two spaces after the colon are left
            // uncoloured.
            count[i] = (desclist.get(i).getKey() + ":").length();
        }
        // 键名部分显示为黑色
        SpannableStringBuilder spannableString = new SpannableStringBuilder(sbf);
        for (int i = 0; i < startPostion.length; i++) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black)), startPostion[i], startPostion[i] + count[i], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        showMoreLayoutText.setText(spannableString);
    }

    /**
     * Caches one row's views. hCodeText and aCodeText are filled with the H and A change rates.
     */
    class StockAhViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameCodeText;
        private final TextView hPriceText;
        private final TextView aPriceText;
        private final TextView premiumText;
        private final TextView codeText;
        private final TextView hCodeText;
        private final TextView aCodeText;

        public StockAhViewHolder(View itemView) {
            super(itemView);
            nameCodeText = itemView.findViewById(R.id.name_code_tv);
            hPriceText = itemView.findViewById(R.id.h_best_new_price_tv);
            aPriceText = itemView.findViewById(R.id.a_best_new_price_tv);
            premiumText = itemView.findViewById(R.id.premium_tv);
            codeText = itemView.findViewById(R.id.code_tv);
            hCodeText = itemView.findViewById(R.id.h_code_tv);
            aCodeText = itemView.findViewById(R.id.a_code_tv);
        }
    }

    private class StockAhAdapter extends RecyclerListBaseAdapter<HSHKStockAHData.ListsBeanX.ListsBean> {
        private LayoutInflater inflater;

        public StockAhAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself. parent is still
            // passed so the row's layout params are resolved against it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_ah_item, parent, false);
            return new StockAhViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HSHKStockAHData.ListsBeanX.ListsBean dataEntity = mDataList.get(position);
            StockAhViewHolder ahHolder = (StockAhViewHolder) holder;
            ahHolder.nameCodeText.setText(dataEntity.getStockname());
            // RateColorUtils chooses the name's text size, in sp, from the name string itself.
            ahHolder.nameCodeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, RateColorUtils.getNameTextSize(dataEntity.getStockname()));
            ahHolder.hPriceText.setText(RateColorUtils.formatPrice(dataEntity.getHnowv()));
            ahHolder.aPriceText.setText(RateColorUtils.formatPrice(dataEntity.getAnowv()));
            // premiumpx is shown as the raw string, while both prices go through formatPrice.
            ahHolder.premiumText.setText(dataEntity.getPremiumpx());
            ahHolder.codeText.setText(dataEntity.getStockcode());
            ahHolder.hCodeText.setText(dataEntity.getHupdownrate());
            ahHolder.aCodeText.setText(dataEntity.getAupdownrate());

            // Each price is coloured by its market's change. The rate texts are never coloured
            // here.
            ahHolder.hPriceText.setTextColor(RateColorUtils.getRateColor(dataEntity.getHupdownrate()));
            ahHolder.aPriceText.setTextColor(RateColorUtils.getRateColor(dataEntity.getAupdownrate()));
        }
    }
}
