/*
 * Shows a quote header for one instrument. The constructors inflate a layout into this view, and
 * onFinishInflate looks up the children, pairs each detail title with its value view, and wires
 * the arrow rotation and two click areas. setRequestContext stores the identifiers and requestId.
 * updateQuote combines those with the entity's market mark to choose which titles, values and rows
 * the detail grid shows. updateRealtime later refreshes only the price, change, rate and high/low
 * views, and only once the price view already holds text. Taps on the two click areas are passed
 * to listeners installed through the two setters.
 */
package com.teldavan.library.ui.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.data.MarketCodes;
import com.teldavan.library.data.realtime.model.RealtimeData;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.utils.CollectionUtils;
import com.teldavan.library.utils.TextFormatUtils;
import com.teldavan.library.utils.TextViewUtils;
import com.teldavan.library.widgets.ExpandableLayouts;
import com.norsatra.base.b.ChartData;

import java.util.HashMap;
import java.util.Map;

/**
 * Compound view that owns the inflated header children. Its protected identifier fields come from
 * setRequestContext, and updateQuote may overwrite stockMark on every call.
 */
public class QuoteDetailsTopInfoView extends LinearLayout {

    protected String innerCode;
    protected String stockCode;
    protected String stockName;
    /**
     * Mark string that every layout branch reads with equals. It is set from the request context
     * and replaced by any non-empty mark on the entity. updateQuote rewrites "8" to "7", so code
     * after that rewrite sees "7" for both.
     */
    protected String stockMark;
    protected RequestContext requestContext;

    private TextView delayText;
    /**
     * Kept for loading the price animation in updateQuote. Each constructor assigns it only after
     * inflateView, which uses its own parameter instead.
     */
    private Context context;

    private LinearLayout topInfoLayout;
    /**
     * Rotated by setArrowRotation as the expandable section opens and closes.
     */
    private LinearLayout detailArrow;
    private ExpandableLayouts expandableFinancing;

    /**
     * Only exposed through getTopUnfold_llayout; this class never changes it itself.
     */
    private LinearLayout unfoldLayout;
    private RelativeLayout allInfoLayout;
    private TextView newPrice;
    private TextView updown;
    private TextView updownRate;
    private TextView openPrice;
    private TextView closePrice;
    private TextView volView;
    private TextView hsValue;
    private TextView highPrice;
    private TextView lowPrice;
    private TextView turnoverView;
    private TextView sellValue;
    private TextView buyValue;
    private TextView stockTotalValue;
    private TextView peValue;
    private TextView amplitudeView;
    private TextView canTradeValue;

    private TextView volTitle;
    private TextView hsTitleView;
    private TextView turnoverTitleView;
    private TextView sellTitleView;
    private TextView buyTitleView;
    private TextView stockTotalValueTitleView;
    private TextView peTitleView;
    private TextView amplitudeTitleView;
    private TextView canTradeTitleView;
    private TextView shishangNumTitleView;
    private TextView tradeTypeValueTitle;
    private TextView typeValueTitle;
    private TextView premium;
    private TextView premiumTitle;
    private TextView ahTitle;
    private TextView ahNewPrice;
    private TextView ahUpDownRate;
    private TextView ahTime;

    /**
     * Rows 3 to 5 of the detail grid. updateDetailFields shows or hides them per branch; a branch
     * that leaves one alone keeps the visibility an earlier update gave it.
     */
    private LinearLayout quoteInfoLayout3;
    private LinearLayout quoteInfoLayout4;
    private LinearLayout quoteInfoLayout5;
    /**
     * Title-to-value pairs used only by the size pass in updateQuote. Keys are title views, so
     * each title maps to exactly one value view.
     */
    private Map<TextView, TextView> titleValueMap = new HashMap<>();

    private TextView xsbShishangNum;
    private TextView xsbTradeTypeValue;
    private TextView xsbTypeValue;
    private RelativeLayout ahLayout;
    private RelativeLayout temporaryLayout;

    private TextView tTitle;
    private TextView tNewPrice;
    private TextView tUpDownRate;
    private TextView tUpdownRate;
    private TextView tStockCode;

    private TextView callbackDateValue;
    private TextView callbackDateTitle;

    private View profitTips;
    private TextView profitTipsText;

    /**
     * Copied from the request context. updateDetailFields branches on 16 or 17, on 21, and on 1 or
     * 15; for any other value it changes nothing, so the defaults written by updateQuote stay.
     */
    private int requestId;
    /**
     * Either listener may be null; the click handlers check before calling.
     */
    private AhLayoutClickListener ahClickListener;
    private TLayoutClickListener tClickListener;

    /**
     * The view fields are filled only in onFinishInflate, which the framework calls when this view
     * is inflated from XML. When the view is built in code instead, they stay null, which is what
     * the newPrice null guards in updateQuote and updateRealtime cover.
     */
    public QuoteDetailsTopInfoView(Context context) {
        super(context);
        inflateView(context);
        this.context = context;
    }

    public QuoteDetailsTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
        this.context = context;
    }

    public QuoteDetailsTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
        this.context = context;
    }

    /**
     * Passing true for attachToRoot adds the inflated children under this view, which lets the
     * findViewById calls in onFinishInflate reach them.
     */
    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.quote_details_top_info, this, true);
    }

    @Override
    protected void onFinishInflate() {
        // The superclass call comes first, and every lookup below assumes the inflated layout
        // defines these ids with these view types; a mismatched type makes the cast throw here.
        super.onFinishInflate();
        topInfoLayout = (LinearLayout) findViewById(R.id.top_info_llayout);
        expandableFinancing = (ExpandableLayouts) findViewById(R.id.expandable_financing);
        detailArrow = (LinearLayout) findViewById(R.id.top_detail_arrow);

        allInfoLayout = (RelativeLayout) findViewById(R.id.top_all_info_llayout);
        unfoldLayout = (LinearLayout) findViewById(R.id.top_unfold_llayout);
        newPrice = (TextView) findViewById(R.id.newPrice);
        updown = (TextView) findViewById(R.id.updown);
        updownRate = (TextView) findViewById(R.id.updownRate);
        openPrice = (TextView) findViewById(R.id.openPrice);

        closePrice = (TextView) findViewById(R.id.closePrice);
        volView = (TextView) findViewById(R.id.volView);
        hsValue = (TextView) findViewById(R.id.hsValue);
        highPrice = (TextView) findViewById(R.id.highPrice);
        lowPrice = (TextView) findViewById(R.id.lowPrice);

        turnoverView = (TextView) findViewById(R.id.turnoverView);
        sellValue = (TextView) findViewById(R.id.sellValue);
        buyValue = (TextView) findViewById(R.id.buyValue);
        stockTotalValue = (TextView) findViewById(R.id.stockTotalValue);
        peValue = (TextView) findViewById(R.id.peValue);

        amplitudeView = (TextView) findViewById(R.id.amplitudeView);
        canTradeValue = (TextView) findViewById(R.id.canTradeValue);
        delayText = (TextView) findViewById(R.id.delayText);
        volTitle = (TextView) findViewById(R.id.volTitle);
        hsTitleView = (TextView) findViewById(R.id.hsTitleView);

        turnoverTitleView = (TextView) findViewById(R.id.turnoverTitleView);
        sellTitleView = (TextView) findViewById(R.id.sellTitleView);
        buyTitleView = (TextView) findViewById(R.id.buyTitleView);
        stockTotalValueTitleView = (TextView) findViewById(R.id.stockTotalValueTitleView);
        peTitleView = (TextView) findViewById(R.id.peTitleView);

        amplitudeTitleView = (TextView) findViewById(R.id.amplitudeTitleView);
        canTradeTitleView = (TextView) findViewById(R.id.canTradeTitleView);

        ahLayout = (RelativeLayout) findViewById(R.id.ahLayout);
        ahTitle = (TextView) findViewById(R.id.ahTitle);
        ahNewPrice = (TextView) findViewById(R.id.ahNewPrice);
        ahUpDownRate = (TextView) findViewById(R.id.ahUpDownRate);
        ahTime = (TextView) findViewById(R.id.ahTime);
        premium = (TextView) findViewById(R.id.premium);
        premiumTitle = (TextView) findViewById(R.id.premiumTitle);

        xsbTypeValue = (TextView) findViewById(R.id.xsb_typeValue);
        shishangNumTitleView = (TextView) findViewById(R.id.shishangNumTitle);
        xsbShishangNum = (TextView) findViewById(R.id.xsb_shishangNum);
        tradeTypeValueTitle = (TextView) findViewById(R.id.tradeTypeValueTitle);
        xsbTradeTypeValue = (TextView) findViewById(R.id.xsb_tradeTypeValue);
        typeValueTitle = (TextView) findViewById(R.id.typeValueTitle);

        quoteInfoLayout5 = (LinearLayout) findViewById(R.id.quoteInfollayout5Layout);
        quoteInfoLayout4 = (LinearLayout) findViewById(R.id.quoteInfollayout4Layout);
        quoteInfoLayout3 = (LinearLayout) findViewById(R.id.quoteInfollayout3Layout);

        callbackDateValue = (TextView) findViewById(R.id.callbackdateValue);
        callbackDateTitle = (TextView) findViewById(R.id.callbackdateTitle);

        temporaryLayout = (RelativeLayout) findViewById(R.id.temporary_rlayout);
        tTitle = (TextView) findViewById(R.id.tTitle);
        tNewPrice = (TextView) findViewById(R.id.tNewPrice);
        tUpDownRate = (TextView) findViewById(R.id.tUpDownRate);
        tUpdownRate = (TextView) findViewById(R.id.tUpdownrate);
        tStockCode = (TextView) findViewById(R.id.t_stock_code);

        profitTips = findViewById(R.id.profitTips);
        profitTipsText = (TextView) findViewById(R.id.profitTipsText);

        // The pairs are added after all lookups, so no key or value is null as long as the layout
        // has every id.
        titleValueMap.put(volTitle, volView);
        titleValueMap.put(hsTitleView, hsValue);
        titleValueMap.put(sellTitleView, sellValue);
        titleValueMap.put(buyTitleView, buyValue);
        titleValueMap.put(turnoverTitleView, turnoverView);
        titleValueMap.put(amplitudeTitleView, amplitudeView);
        titleValueMap.put(stockTotalValueTitleView, stockTotalValue);
        titleValueMap.put(peTitleView, peValue);
        titleValueMap.put(canTradeTitleView, canTradeValue);
        titleValueMap.put(shishangNumTitleView, xsbShishangNum);
        titleValueMap.put(tradeTypeValueTitle, xsbTradeTypeValue);
        titleValueMap.put(callbackDateTitle, callbackDateValue);
        titleValueMap.put(typeValueTitle, xsbTypeValue);

        // The expandable layout reports progress as a fraction, and the arrow follows it on every
        // frame rather than only at the ends.
        expandableFinancing.setOnExpansionUpdateListener(expansionFraction -> setArrowRotation(expansionFraction));

        // Each tap reads the listener field at tap time, so a listener set after inflation still
        // receives taps.
        ahLayout.setOnClickListener(v -> onAhLayoutClick(v));
        temporaryLayout.setOnClickListener(v -> onTLayoutClick(v));
    }

    private void setArrowRotation(float expansionFraction) {
        // Maps a fraction from 0 to 1 onto 0 to 180 degrees. For example, 0.5 (half open) gives 90
        // degrees, and fully open (1.0) flips the arrow.
        detailArrow.setRotation(expansionFraction * 180);
    }

    private void onAhLayoutClick(View v) {
        // Without a listener the tap is ignored.
        if (ahClickListener != null) {
            ahClickListener.onClick();
        }
    }

    private void onTLayoutClick(View v) {
        // Same null guard as the other click area, for the temporary layout.
        if (tClickListener != null) {
            tClickListener.onClick();
        }
    }

    /**
     * Call this before updateQuote: requestContext must be non-null, requestId selects the
     * updateDetailFields branch, and stockMark must be non-null unless the entity supplies its own
     * mark, because updateQuote calls equals on it.
     */
    public void setRequestContext(RequestContext requestContext) {
        this.requestContext = requestContext;
        this.innerCode = requestContext.getInnerCode();
        this.stockCode = requestContext.getStockCode();
        this.stockName = requestContext.getStockName();
        this.stockMark = requestContext.getStockMark();
        this.requestId = requestContext.getRequestID();
    }

    /**
     * The price the flash animation compares against. It is empty until the first updateQuote and
     * advances only when a change is animated.
     */
    private String lastNewPrice;

    /**
     * Fills the whole header from a full quote entity. It resolves the mark, toggles the delay
     * notice, optionally flashes the price, writes default values, lets updateDetailFields relabel
     * the grid for the requestId and mark, resizes the text, and finally applies suspension. A
     * null entity changes nothing.
     */
    public void updateQuote(int requestId, ATStockImageEntity entity, ChartData chartData) {
        if (entity == null) {
            return;
        }

        stockImageEntity = entity;

        // An empty mark on the entity keeps the mark from the request context or from a previous
        // update.
        if (!CollectionUtils.isEmpty(entity.stockMarkt())) {
            stockMark = entity.stockMarkt();
        }
        // From here on "8" is handled as "7", including in the delay check below and in the "7"
        // branch of updateDetailFields.
        if ("8".equals(stockMark)) {
            stockMark = "7";
        }

        // The delay notice is visible only for mark "7" when the entity carries non-empty delay
        // text; otherwise it is hidden again, so the notice does not linger from an earlier
        // entity.
        if (stockMark.equals("7") && !CollectionUtils.isEmpty(entity.delayText())) {
            delayText.setVisibility(VISIBLE);
        } else {
            delayText.setVisibility(GONE);
        }

        // Stops after the delay toggle when the child views were never looked up.
        if (newPrice == null) {
            return;
        }

        // The first update only records the price. Later, a changed price on a real-time market
        // plays stock_alpha and records the new price. On other markets the stored price stays as
        // it is. Example on a real-time market: 10.00 is recorded, then 10.05 flashes and replaces
        // it, and a repeated 10.05 does not flash.
        if (CollectionUtils.isEmpty(lastNewPrice)) {
            lastNewPrice = entity.getNewPrice();
        } else {
            if (!lastNewPrice.equals(entity.getNewPrice())) {
                if (MarketCodes.isRealtimeMarket(stockMark)) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.stock_alpha);
                    newPrice.startAnimation(animation);
                    lastNewPrice = entity.getNewPrice();
                }
            }
        }

        // Default mapping of the entity onto the grid, which updateDetailFields may overwrite
        // title by title. Colours come from getColor on the value passed, so the price view takes
        // its colour from the mark-up rate rather than from the price.
        newPrice.setText(TextFormatUtils.formatPrice(entity.getNewPrice()));
        newPrice.setTextColor(TextFormatUtils.getColor(entity.getMarkUp()));
        updown.setText(TextFormatUtils.formatText(entity.getRise()));
        updown.setTextColor(TextFormatUtils.getColor(entity.getRise()));
        updownRate.setText(TextFormatUtils.formatText(entity.getMarkUp()));
        updownRate.setTextColor(TextFormatUtils.getColor(entity.getMarkUp()));
        openPrice.setText(TextFormatUtils.formatPrice(entity.getOpenPrice()));
        openPrice.setTextColor(TextFormatUtils.getColor(entity.getOpenPrice()));
        closePrice.setText(TextFormatUtils.formatPrice(entity.lastClosePriceStr()));
        volView.setText(TextFormatUtils.formatText(entity.getTotalVol()));
        hsValue.setText(TextFormatUtils.formatText(entity.getTurnoverRatio()));
        highPrice.setText(TextFormatUtils.formatPrice(entity.getHighPrice()));
        highPrice.setTextColor(TextFormatUtils.getColor(entity.getHighPrice()));
        lowPrice.setText(TextFormatUtils.formatPrice(entity.getLowPrice()));
        lowPrice.setTextColor(TextFormatUtils.getColor(entity.getLowPrice()));
        turnoverView.setText(TextFormatUtils.formatText(entity.outerVol()));

        sellValue.setText(TextFormatUtils.formatPrice(entity.getTotalTurnover()));
        buyValue.setText(TextFormatUtils.formatPrice(entity.innerVol()));

        stockTotalValue.setText(TextFormatUtils.formatText(entity.getPeratio()));
        peValue.setText(TextFormatUtils.formatText(entity.amplitude()));
        amplitudeView.setText(TextFormatUtils.formatText(entity.stockTotalValue()));

        // Runs before the size pass so that sizes are computed from the final text of each branch.
        updateDetailFields(entity);

        // The four price views use a slop of 8 regardless of their titles.
        setAdaptiveTextSize(highPrice, 8);
        setAdaptiveTextSize(openPrice, 8);
        setAdaptiveTextSize(lowPrice, 8);
        setAdaptiveTextSize(closePrice, 8);

        // A value whose title has four or more characters gets slop 6, and any shorter title gets
        // 8. For example, 成交量 has three characters and gives 8, while 52周最高 has five and gives 6.
        // The title text is read after updateDetailFields has set it.
        for (Map.Entry<TextView, TextView> entry : titleValueMap.entrySet()) {
            TextView title = entry.getKey();
            TextView value = entry.getValue();
            if (title.getText().toString().length() >= 4) {
                setAdaptiveTextSize(value, 6);
            } else {
                setAdaptiveTextSize(value, 8);
            }
        }

        // 停牌字段处理
        if (!CollectionUtils.isEmpty(entity.getSuspend())) {
            // The suspend text takes the place of the rate text, and the change amount is hidden.
            // The else branch shows the amount again when a later entity carries no suspend text.
            updownRate.setText(entity.getSuspend());
            updown.setVisibility(GONE);
        } else {
            updown.setVisibility(VISIBLE);
        }

    }

    /**
     * The entity from the most recent updateQuote call.
     */
    private ATStockImageEntity stockImageEntity;

    /*
     * 更新字段
     */
    private void updateDetailFields(ATStockImageEntity entity) {
        // requestId picks the label family and stockMark picks the variant within it. Each branch
        // writes titles and values together, so any view a branch does not touch keeps what
        // updateQuote or an earlier update wrote. Only row 3 stays visible in this family.
        if (requestId == (17) || requestId == (16)) {
            volTitle.setText("成交量");
            hsTitleView.setText("成交额");
            turnoverTitleView.setText("平家数");
            sellTitleView.setText("振　幅");
            buyTitleView.setText("涨家数");
            amplitudeTitleView.setText("跌家数");
            stockTotalValue.setText("");
            stockTotalValueTitleView.setText("");
            quoteInfoLayout3.setVisibility(View.VISIBLE);
            quoteInfoLayout4.setVisibility(View.GONE);
            quoteInfoLayout5.setVisibility(View.GONE);
            peValue.setText("");
            peTitleView.setText("");
            volView.setText(TextFormatUtils.formatText(entity.getTotalVol()));
            hsValue.setText(TextFormatUtils.formatText(entity.getTotalTurnover()));
            turnoverView.setText(TextFormatUtils.formatText(entity.getUnchange()));
            sellValue.setText(TextFormatUtils.formatText(entity.amplitude()));
            buyValue.setText(TextFormatUtils.formatText(entity.getBullish()));
            amplitudeView.setText(TextFormatUtils.formatText(entity.getBearish()));
            stockTotalValueTitleView.setText("");
            stockTotalValue.setText("");
            peTitleView.setText("");
            peValue.setText("");

            // Marks "8" and "6" replace the generic family labels. Amplitude moves to the first
            // slot, and the 52-week pair is filled from innerVol and outerVol with colours taken
            // from those values.
            if ("8".equals(stockMark) || "6".equals(stockMark)) {
                if ("8".equals(stockMark)) {
                    // Row 3 is hidden for "8", and the turnover slot is cleared rather than
                    // hidden.
                    quoteInfoLayout3.setVisibility(View.GONE);
                    hsTitleView.setText("成交量");
                    hsValue.setText(TextFormatUtils.formatText(entity.getTotalVol()));
                    volTitle.setText("振　幅");
                    volView.setText(TextFormatUtils.formatText(entity.amplitude()));

                    sellTitleView.setText("52周最高");
                    sellValue.setText(TextFormatUtils.formatPrice(entity.innerVol()));
                    sellValue.setTextColor(TextFormatUtils.getColor(entity.innerVol()));
                    buyTitleView.setText("52周最低");
                    buyValue.setText(TextFormatUtils.formatPrice(entity.outerVol()));
                    buyValue.setTextColor(TextFormatUtils.getColor(entity.outerVol()));

                    turnoverTitleView.setText("");
                    turnoverView.setText("");
                } else if ("6".equals(stockMark)) {
                    volTitle.setText("振　幅");
                    volView.setText(TextFormatUtils.formatText(entity.amplitude()));
                    hsTitleView.setText("成交额");
                    hsValue.setText(TextFormatUtils.formatText(entity.getTotalTurnover()));
                    sellTitleView.setText("52周最高");
                    amplitudeTitleView.setText("52周最低");

                    turnoverTitleView.setText("平家数");
                    buyTitleView.setText("涨家数");
                    stockTotalValueTitleView.setText("跌家数");
                    stockTotalValueTitleView.setVisibility(View.VISIBLE);

                    sellValue.setText(TextFormatUtils.formatPrice(entity.innerVol()));
                    sellValue.setTextColor(TextFormatUtils.getColor(entity.innerVol()));
                    amplitudeView.setText(TextFormatUtils.formatPrice(entity.outerVol()));
                    amplitudeView.setTextColor(TextFormatUtils.getColor(entity.outerVol()));

                    buyValue.setText(TextFormatUtils.formatPrice(entity.getBullish()));
                    turnoverView.setText(TextFormatUtils.formatPrice(entity.getUnchange()));
                    stockTotalValue.setText(TextFormatUtils.formatText(entity.getBearish()));
                    stockTotalValue.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestId == (21)) {
            // Marks "17" and "18" take the else branch below. Of all other marks, only "5" and
            // "21" get their own labels; any other mark keeps the defaults written by updateQuote.
            if (!stockMark.equals("17") && !stockMark.equals("18")) {
                if (stockMark.equals("5") || stockMark.equals("21")) {
                    volTitle.setText("振　幅");
                    volView.setText(TextFormatUtils.formatText(entity.amplitude()));
                    hsTitleView.setText("换手率");
                    hsValue.setText(TextFormatUtils.formatText(entity.getTurnoverRatio()));
                    sellTitleView.setText("52周最高");
                    buyTitleView.setText("成交量");
                    turnoverTitleView.setText("委　比");
                    amplitudeTitleView.setText("52周最低");
                    stockTotalValueTitleView.setText("成交额");
                    stockTotalValue.setText(TextFormatUtils.formatText(entity.getTotalTurnover()));
                    peTitleView.setText("量　比");
                    canTradeTitleView.setText("市　值");
                    canTradeValue.setText(TextFormatUtils.formatText(entity.stockTotalValue()));

                    sellValue.setText(TextFormatUtils.formatPrice(entity.innerVol()));
                    sellValue.setTextColor(TextFormatUtils.getColor(entity.innerVol()));
                    amplitudeView.setText(TextFormatUtils.formatPrice(entity.outerVol()));
                    amplitudeView.setTextColor(TextFormatUtils.getColor(entity.outerVol()));

                    buyValue.setText(TextFormatUtils.formatText(entity.getTotalVol()));
                    turnoverView.setText(TextFormatUtils.formatPrice(entity.wratio()));
                    turnoverView.setTextColor(TextFormatUtils.getColor(entity.wratio()));
                    peValue.setText(TextFormatUtils.formatPrice(entity.qratio()));

                    // Row 4 is shown and row 5 hidden; row 3 keeps its earlier visibility.
                    quoteInfoLayout4.setVisibility(View.VISIBLE);
                    quoteInfoLayout5.setVisibility(View.GONE);

                    // Both marks fill the extra pair in the same way, with the price-earnings text
                    // and the circulation value.
                    if (stockMark.equals("5")) {
                        shishangNumTitleView.setText("市盈率");
                        xsbShishangNum.setText(entity.getPeratio());
                        tradeTypeValueTitle.setText("每　手");
                        xsbTradeTypeValue.setText(entity.getCirculation());
                    } else if (stockMark.equals("21")) {
                        shishangNumTitleView.setText("市盈率");
                        xsbShishangNum.setText(entity.getPeratio());
                        tradeTypeValueTitle.setText("每　手");
                        xsbTradeTypeValue.setText(entity.getCirculation());
                    }
                }
            } else {
                // Only "17" and "18" reach here. They share the first eight slots, then split on
                // the mark below.
                quoteInfoLayout3.setVisibility(View.VISIBLE);
                quoteInfoLayout4.setVisibility(View.VISIBLE);
                quoteInfoLayout5.setVisibility(View.GONE);
                volTitle.setText("成交额");
                volView.setText(TextFormatUtils.formatText(entity.getTotalTurnover()));
                hsTitleView.setText("成交量");
                hsValue.setText(TextFormatUtils.formatText(entity.getTotalVol()));
                sellTitleView.setText("溢　价");
                sellValue.setText(TextFormatUtils.formatText(entity.getTurnoverRatio()));
                buyTitleView.setText("街货比");
                buyValue.setText(TextFormatUtils.formatText(entity.outerVol()));
                turnoverTitleView.setText("行权价");
                turnoverView.setText(TextFormatUtils.formatPrice(entity.innerVol()));
                amplitudeTitleView.setText("实际杠杆");
                amplitudeView.setText(TextFormatUtils.formatPrice(entity.stockTotalValue()));

                // In this branch, any mark other than "17" is "18".
                if (!stockMark.equals("17")) {
                    stockTotalValueTitleView.setText("到期日");
                    stockTotalValue.setText(TextFormatUtils.formatPrice(entity.getPeratio()));
                    peTitleView.setText("剩余天数");
                    peValue.setText(TextFormatUtils.formatText(entity.restdaycount()));
                    canTradeTitleView.setText("引申波幅");
                    canTradeValue.setText(TextFormatUtils.formatText(entity.amplitude()));
                    shishangNumTitleView.setText("最后交易");
                    xsbShishangNum.setText(TextFormatUtils.formatText(entity.callbackdate()));
                    tradeTypeValueTitle.setText("每　手");
                    xsbTradeTypeValue.setText(TextFormatUtils.formatText(entity.getCirculation()));
                } else {
                    stockTotalValueTitleView.setText("到期日");
                    stockTotalValue.setText(TextFormatUtils.formatPrice(entity.amplitude()));
                    peTitleView.setText("回收价");
                    peValue.setText(TextFormatUtils.formatText(entity.getPeratio()));
                    canTradeTitleView.setText("每　手");
                    canTradeValue.setText(TextFormatUtils.formatText(entity.getCirculation()));
                    shishangNumTitleView.setText("最后交易");
                    xsbShishangNum.setText(TextFormatUtils.formatText(entity.callbackdate()));
                    tradeTypeValueTitle.setText("剩余天数");
                    xsbTradeTypeValue.setText(TextFormatUtils.formatText(entity.restdaycount()));
                }
            }
        } else if (requestId == (1) || requestId == 15) {
            // Within requestId 1 or 15, marks "22", "7" (which includes a rewritten "8") and
            // "12"/"13" each get a layout; any other mark keeps the defaults.
            if (stockMark.equals("22")) {
                // "22" shows only row 3 and blanks the total-value and price-earnings pairs.
                quoteInfoLayout3.setVisibility(View.VISIBLE);
                quoteInfoLayout4.setVisibility(View.GONE);
                quoteInfoLayout5.setVisibility(View.GONE);
                volTitle.setText("振　幅");
                volView.setText(TextFormatUtils.formatText(entity.amplitude()));
                hsTitleView.setText("成交额");
                hsValue.setText(TextFormatUtils.formatPrice(entity.getTotalTurnover()));
                sellTitleView.setText("外　盘");
                sellValue.setText(TextFormatUtils.formatText(entity.outerVol()));
                amplitudeTitleView.setText("内　盘");
                amplitudeView.setText(TextFormatUtils.formatPrice(entity.innerVol()));
                buyTitleView.setText("成交量");
                buyValue.setText(TextFormatUtils.formatText(entity.getTotalVol()));
                turnoverTitleView.setText("委　比");
                turnoverView.setText(TextFormatUtils.formatPrice(entity.wb()));
                turnoverView.setTextColor(TextFormatUtils.getColor(entity.wb()));
                stockTotalValueTitleView.setText("");
                stockTotalValue.setText("");
                peTitleView.setText("");
                peValue.setText("");
            } else if (stockMark.equals("7")) {
                // "7" shows all three rows. The turnover slot is coloured by wratio, and the
                // 52-week pair by innerVol and outerVol.
                quoteInfoLayout3.setVisibility(View.VISIBLE);
                quoteInfoLayout4.setVisibility(View.VISIBLE);
                quoteInfoLayout5.setVisibility(View.VISIBLE);

                volTitle.setText("振　幅");
                volView.setText(TextFormatUtils.formatText(entity.amplitude()));
                hsTitleView.setText("换手率");
                hsValue.setText(TextFormatUtils.formatText(entity.turnoverrate()));
                sellTitleView.setText("52周最高");
                sellValue.setText(TextFormatUtils.formatPrice(entity.innerVol()));
                sellValue.setTextColor(TextFormatUtils.getColor(entity.innerVol()));
                buyTitleView.setText("成交量");
                buyValue.setText(TextFormatUtils.formatText(entity.getTotalVol()));
                turnoverTitleView.setText("委　比");
                turnoverView.setText(TextFormatUtils.formatPrice(entity.wratio()));
                turnoverView.setTextColor(TextFormatUtils.getColor(entity.wratio()));
                amplitudeTitleView.setText("52周最低");
                amplitudeView.setText(TextFormatUtils.formatPrice(entity.outerVol()));
                amplitudeView.setTextColor(TextFormatUtils.getColor(entity.outerVol()));

                stockTotalValueTitleView.setText("成交额");
                stockTotalValue.setText(TextFormatUtils.formatText(entity.litotalvaluetrade()));
                peTitleView.setText("量　比");
                peValue.setText(TextFormatUtils.formatPrice(entity.qratio()));

                // When isEtf() returns 1, the canTrade pair shows the lot size and the extra pairs
                // are left unchanged. Any other value fills market value, the extra pairs and the
                // per-share income pair, and blanks the type pair.
                if (1 == entity.isEtf()) {
                    hsTitleView.setText("换手率");
                    hsValue.setText(TextFormatUtils.formatText(entity.turnoverrate()));
                    canTradeTitleView.setText("每手");
                    canTradeValue.setText(TextFormatUtils.formatText(entity.getCirculation()));
                } else {
                    canTradeTitleView.setText("市　值");
                    canTradeValue.setText(TextFormatUtils.formatText(entity.stockTotalValue()));
                    shishangNumTitleView.setText("市盈率");
                    xsbShishangNum.setText(TextFormatUtils.formatText(entity.getPeratio()));
                    tradeTypeValueTitle.setText("每　手");
                    xsbTradeTypeValue.setText(TextFormatUtils.formatText(entity.getCirculation()));

                    callbackDateTitle.setText("每股收益");
                    callbackDateValue.setText(TextFormatUtils.formatText(entity.perunitincome()));
                    typeValueTitle.setText("");
                    xsbTypeValue.setText("");
                }
            } else if ("12".equals(stockMark) || "13".equals(stockMark)) {
                // "12" and "13" leave row 3's visibility as it was and blank the two extra pairs
                // at the end.
                quoteInfoLayout4.setVisibility(View.VISIBLE);
                quoteInfoLayout5.setVisibility(View.GONE);
                volTitle.setText("振　幅");
                volView.setText(TextFormatUtils.formatText(entity.amplitude()));
                hsTitleView.setText("换手率");
                hsValue.setText(TextFormatUtils.formatText(entity.getTurnoverRatio()));
                sellTitleView.setText("外　盘");
                sellValue.setText(TextFormatUtils.formatText(entity.outerVol()));
                amplitudeTitleView.setText("内　盘");
                amplitudeView.setText(TextFormatUtils.formatPrice(entity.innerVol()));
                buyTitleView.setText("总市值");
                buyValue.setText(TextFormatUtils.formatText(entity.stockTotalValue()));
                stockTotalValueTitleView.setText("流通值");
                stockTotalValue.setText(TextFormatUtils.formatText(entity.getCirculation()));
                turnoverTitleView.setText("成交量");
                turnoverView.setText(TextFormatUtils.formatText(entity.getTotalVol()));
                peTitleView.setText("成交额");
                peValue.setText(TextFormatUtils.formatPrice(entity.getTotalTurnover()));
                canTradeTitleView.setText("市盈率");
                canTradeValue.setText(TextFormatUtils.formatText(entity.getPeratio()));

                shishangNumTitleView.setText("");
                xsbShishangNum.setText("");
                tradeTypeValueTitle.setText("");
                xsbTradeTypeValue.setText("");
            }
        }
    }

    /**
     * Asks TextFormatUtils.getTextSize for a size from the view's current text, passing 10, 12 and
     * the slop, and applies the result in sp. It reads the text, so it has to run after the text
     * is set.
     */
    private void setAdaptiveTextSize(TextView tv, int maxSlop) {
        float size = TextFormatUtils.getTextSize(tv.getText().toString(), 10, 12, maxSlop);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Applies a streaming tick only when MarketCodes treats the mark as real-time or reports a
     * realtime type of 1; other marks ignore ticks. A null tick is ignored.
     */
    public void updateRealtime(RealtimeData realtime) {
        if (realtime == null) {
            return;
        }
        // Any exception is printed and swallowed, so a failing tick keeps whatever steps had
        // already been applied and the caller never sees the error.
        try {
            if (MarketCodes.isRealtimeMarket(stockMark) || 1 == MarketCodes.getRealtimeType(stockMark)) {
                // Guards views that stay null when onFinishInflate has not run.
                if (newPrice == null || updown == null || updownRate == null) {
                    return;
                }
                // Ticks are dropped until updateQuote (or the layout) has put text in the price
                // view, so a tick never fills an otherwise empty header.
                if (CollectionUtils.isEmpty(newPrice.getText().toString())) {
                    return;
                }
                // 更新最新价格
                TextViewUtils.setNewPrice(newPrice, realtime.getNewPrice());
                // 更新涨跌额
                TextViewUtils.setUpdown(updown, realtime.getUpdown());
                // 更新涨跌幅
                TextViewUtils.setUpdownRate(updownRate, realtime.getUpdownRate());
                // 更新最高价最低价
                highPrice.setTextColor(TextFormatUtils.getColor(realtime.getHighPrice()));
                lowPrice.setTextColor(TextFormatUtils.getColor(realtime.getLowPrice()));
                // Colours are set before the text. The high and low text is formatted here before
                // it reaches TextViewUtils, while the three calls above pass raw tick values.
                TextViewUtils.setHighPrice(highPrice, TextFormatUtils.formatPrice(realtime.getHighPrice()));
                TextViewUtils.setLowPrice(lowPrice, TextFormatUtils.formatPrice(realtime.getLowPrice()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives callers the unfold container; it is null until onFinishInflate has run.
     */
    public LinearLayout getTopUnfold_llayout() {
        return unfoldLayout;
    }

    /**
     * Fired by onAhLayoutClick when the ah area is tapped, and only while a listener is set.
     */
    public interface AhLayoutClickListener {
        void onClick();
    }

    /**
     * Fired by onTLayoutClick when the temporary area is tapped, and only while a listener is set.
     */
    public interface TLayoutClickListener {
        void onClick();
    }

    /**
     * Replaces any earlier listener; passing null turns taps on the temporary area into no-ops.
     */
    public void setOnTLayoutOnCLickListener(TLayoutClickListener listener) {
        this.tClickListener = listener;
    }

    /**
     * Replaces any earlier listener; passing null turns taps on the ah area into no-ops.
     */
    public void setOnAhLayoutOnCLickListener(AhLayoutClickListener listener) {
        this.ahClickListener = listener;
    }

}
