/*
 * Shows a floating quote panel for one touched chart point and keeps it placed above an anchor
 * view. bindQuote chooses between two layouts by chart type. Types 0, 18, 22 and 23 fill time,
 * price, average price and change rate, with the second row hidden. Any other type fills open,
 * high, low, previous close, change rate and volume, with the second row shown. setAnchorViews,
 * and usually setScrollViewSlideY, must run before the panel is first shown, because
 * positionTouchLayout reads the anchor's screen position. setStockMarket sets the market code that
 * controls volume and average-price scaling and which markets show "--".
 */
package com.teldavan.library.chart;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.ui.stock.StockLabels;
import com.teldavan.library.utils.CollectionUtils;
import com.teldavan.library.utils.QuoteUtils;
import com.norsatra.base.b.ChartData;
import com.norsatra.base.b.DataPoint;
import com.norsatra.base.util.MarketUtils;

public class ChartInfoView extends RelativeLayout {

    /**
     * The floating panel that is moved and hidden; touchTwoLayout is its second row, shown only
     * for detailed quotes.
     */
    private LinearLayout kLineTouchLayout;
    private LinearLayout touchTwoLayout;

    private TextView timeView;
    private TextView priceTitle;
    private TextView priceView;
    private TextView averagePriceTitle;
    private TextView averagePriceView;
    private TextView upDownRateTitle;
    private TextView upDownRateView;
    private TextView preCloseTitle;
    private TextView preCloseView;
    private TextView minimumPriceTitle;
    private TextView minimumPriceView;
    private TextView turnoverTitle;
    private TextView turnoverView;

    /**
     * Market code from setStockMarket; it stays null until then, and the string comparisons below
     * tolerate null.
     */
    private String stockMarket;
    /**
     * Vertical offset added to the panel's computed y, supplied through setScrollViewSlideY.
     */
    private int scrollSlideY;
    private View anchorView;
    private int statusBarHeight;
    /**
     * Height of the layout given to setAnchorViews, measured at that call, so later size changes
     * are only picked up by calling it again.
     */
    private int anchorHeight;

    public ChartInfoView(Context context) {
        this(context, null);
    }

    public ChartInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Passing this as parent without attaching gives the root RelativeLayout-compatible layout
        // params, and addView then attaches it exactly once.
        View layout = LayoutInflater.from(context).inflate(R.layout.chart_k_line_touch_layout_dt, this, false);
        bindViews(layout);
        addView(layout);
    }

    private void bindViews(View root) {
        kLineTouchLayout = (LinearLayout) root.findViewById(R.id.k_line_touch_llayout);
        touchTwoLayout = (LinearLayout) root.findViewById(R.id.touch_two_llayout);
        timeView = (TextView) root.findViewById(R.id.touch_time);

        priceTitle = (TextView) root.findViewById(R.id.touch_price_title);
        priceView = (TextView) root.findViewById(R.id.touch_price);

        averagePriceTitle = (TextView) root.findViewById(R.id.touch_average_price_title);
        averagePriceView = (TextView) root.findViewById(R.id.touch_average_price);

        upDownRateTitle = (TextView) root.findViewById(R.id.touch_UpDownRate_title);
        upDownRateView = (TextView) root.findViewById(R.id.touch_UpDownRate);

        preCloseTitle = (TextView) root.findViewById(R.id.touch_preclosepx_title);
        preCloseView = (TextView) root.findViewById(R.id.touch_preclosepx_txt);

        minimumPriceTitle = (TextView) root.findViewById(R.id.touch_minimum_price_title);
        minimumPriceView = (TextView) root.findViewById(R.id.touch_minimum_price);

        turnoverTitle = (TextView) root.findViewById(R.id.touch_turnover_title);
        turnoverView = (TextView) root.findViewById(R.id.touch_turnover);
    }

    public void updateTouchVisibility(boolean visible, boolean showDetail) {
        // Null when the inflated layout has no view with that id, and then the call does nothing.
        if (kLineTouchLayout == null) {
            return;
        }

        if (visible) {
            // In landscape a show request changes neither the row visibility nor the position, so
            // the panel keeps its previous state.
            boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                if (showDetail) {
                    touchTwoLayout.setVisibility(View.VISIBLE);
                } else {
                    touchTwoLayout.setVisibility(View.GONE);
                }

                // Positioning happens only when the panel is hidden, so later touches while it is
                // visible leave it where it was first placed.
                if (kLineTouchLayout.getVisibility() != View.VISIBLE) {
                    positionTouchLayout();
                }
            }
        } else {
            kLineTouchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires setAnchorViews to have been called, since anchorView is read directly. The panel is
     * moved first and made visible afterwards.
     */
    public void positionTouchLayout() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        // Panel top = anchor's screen y − panel height − anchor layout height + scroll offset; for
        // example 800 − 120 − 300 + 50 = 430.
        int y = location[1] - CollectionUtils.getViewHeight(kLineTouchLayout) - anchorHeight + scrollSlideY;

        CollectionUtils.setViewY(kLineTouchLayout, y);
        kLineTouchLayout.setVisibility(View.VISIBLE);
    }

    public void setScrollViewSlideY(int y) {
        scrollSlideY = y;
    }

    public void setAnchorViews(View layout, View anchor) {
        // Measured once here; statusBarHeight is -1 when the platform dimen cannot be found.
        anchorHeight = CollectionUtils.getViewHeight(layout);
        statusBarHeight = getStatusBarHeight(layout.getContext());
        anchorView = anchor;
    }

    private int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 for an unknown resource, so the -1 fallback covers devices
        // without this dimen.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : -1;
    }

    public void setQuoteText(TextView textView, String value, int baseLine) {
        // For these four market codes the value is replaced by "--" and the text color is left
        // unchanged. Otherwise the color comes from the sign of baseLine.
        if ("3".equals(stockMarket) || "4".equals(stockMarket) || "6".equals(stockMarket)
                || "8".equals(stockMarket)) {
            textView.setText("--");
        } else {
            textView.setText(value);
            textView.setTextColor(QuoteUtils.getUpDownColor(baseLine));
        }
    }

    public boolean isIndexMarket() {
        // bindQuote uses this to show only the time for these board kinds and a full date and time
        // for others.
        return StockLabels.getBoardKind(stockMarket) == 7 || StockLabels.getBoardKind(stockMarket) == 9;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    /**
     * Returns early for a null dataPoint, but atStockImageEntity must be non-null because the
     * decimal count is read from it first. chartType alone selects which set of fields is shown.
     */
    public void bindQuote(ATStockImageEntity atStockImageEntity, DataPoint dataPoint,
                          int lastClosePrice, ChartData flipChartData, int chartType) {
        if (dataPoint == null) {
            return;
        }
        // Decimal places passed to every formatPrice call below.
        int decimalCount = atStockImageEntity.getPoint();

        if (chartType == 0 || chartType == 18 || chartType == 22 || chartType == 23) {
            long lastPx = dataPoint.getClose();
            // The reference close comes from the stock entity, so every point in this branch is
            // compared with the same price. The detailed branch uses each point's own previous
            // close instead.
            long preClosePx = atStockImageEntity.lastClosePrice();
            long headVolume = dataPoint.getVolume();

            long upDownPoint = lastPx - preClosePx;
            // The sign of the difference from the previous close picks the color for price,
            // average price and change rate.
            int colorBaseline = (int) upDownPoint;
            String lastPxStr = QuoteUtils.formatPrice(lastPx, decimalCount);
            String colorBaselineStr = QuoteUtils.formatPrice(colorBaseline, decimalCount);
            // The change is scaled to a percentage times 1000; for close 1050 and previous close
            // 1000 this is 50 × 100000 / 1000 = 5000.
            String upDownRateStr = QuoteUtils.formatRate(upDownPoint * 100L * 1000L / preClosePx, true);

            // Markets counted in shares use the raw volume. Others divide by 100 and add
            // roundCarry of volume/10; for example, 12345 becomes 123 plus roundCarry(1234).
            String volumeStr = MarketUtils.isVolumeInShares(stockMarket)
                    ? QuoteUtils.formatVolume(headVolume)
                    : QuoteUtils.formatVolume(headVolume / 100L + QuoteUtils.roundCarry(headVolume / 10L));

            long turnover = dataPoint.getAmount();
            String turnoverStr = QuoteUtils.formatVolume(turnover);

            // Compact mode: the second row is hidden. In portrait the panel is placed if it is not
            // already showing.
            updateTouchVisibility(true, false);
            priceTitle.setText("价格");
            averagePriceTitle.setText("均价");
            upDownRateTitle.setText("涨跌幅");
            // Unless the market reports exact averages, the raw average is divided by 10, with
            // roundCarry of the raw value added.
            String avgPriceStr = QuoteUtils.formatPrice(MarketUtils.isExactAveragePrice(stockMarket)
                    ? dataPoint.getAveragePrice()
                    : dataPoint.getAveragePrice() / 10L + QuoteUtils.roundCarry(dataPoint.getAveragePrice()), decimalCount);
            timeView.setText(CollectionUtils.formatTime(dataPoint.getTime()));
            priceView.setText(QuoteUtils.displayPrice(lastPxStr));
            // The average goes through setQuoteText, so the four listed markets show "--" here.
            setQuoteText(averagePriceView, QuoteUtils.displayValue(avgPriceStr), colorBaseline);
            upDownRateView.setText(QuoteUtils.displayValue(upDownRateStr));
            priceView.setTextColor(QuoteUtils.getUpDownColor(colorBaseline));
            upDownRateView.setTextColor(QuoteUtils.getUpDownColor(colorBaseline));
        } else {
            long highPx = dataPoint.getHigh();
            long lastPx = dataPoint.getClose();
            atStockImageEntity.lastClosePrice();
            long openPx = dataPoint.getOpen();
            long lowPx = dataPoint.getLow();
            // Each point's own previous close is the reference for every baseline and for the rate
            // in this branch.
            long preClosePx = dataPoint.getPreClose();
            long headVolume = dataPoint.getVolume();
            long turnover = dataPoint.getAmount();
            long upDownPoint = lastPx - preClosePx;
            // Differences from the previous close; their signs color the open, high and low values
            // independently.
            int openBaseline = (int) (openPx - preClosePx);
            int highBaseline = (int) (highPx - preClosePx);
            int lowBaseline = (int) (lowPx - preClosePx);
            String highPxStr = QuoteUtils.formatPrice(highPx, decimalCount);
            QuoteUtils.formatPrice(lastPx, decimalCount);
            String openPxStr = QuoteUtils.formatPrice(openPx, decimalCount);
            String lowPxStr = QuoteUtils.formatPrice(lowPx, decimalCount);
            QuoteUtils.formatPrice((int) upDownPoint, decimalCount);
            String preClosePxStr = QuoteUtils.formatPrice(preClosePx, decimalCount);
            String upDownRateStr = QuoteUtils.formatRate(upDownPoint * 100L * 1000L / preClosePx, true);

            // The volume uses the same share or scaled rule as the compact branch.
            String volumeStr = QuoteUtils.formatVolume(MarketUtils.isVolumeInShares(stockMarket)
                    ? headVolume
                    : headVolume / 100L + QuoteUtils.roundCarry(headVolume / 10L));
            QuoteUtils.formatVolume(turnover);

            // Detailed mode shows the second row holding previous close, low and volume.
            updateTouchVisibility(true, true);
            // The labels read open, high, change rate, previous close, low and volume. The price
            // and average-price views are reused to show open and high.
            priceTitle.setText("今开");
            averagePriceTitle.setText("最高");
            upDownRateTitle.setText("涨跌幅");
            preCloseTitle.setText("昨收");
            minimumPriceTitle.setText("最低");
            turnoverTitle.setText("成交量");

            // Board kinds 7 and 9 show only the time, and all others show the date and time.
            if (isIndexMarket()) {
                timeView.setText(CollectionUtils.formatTime(dataPoint.getTime()));
            } else {
                timeView.setText(CollectionUtils.formatDateTime(dataPoint.getTime()));
            }

            priceView.setTextColor(QuoteUtils.getUpDownColor(openBaseline));
            priceView.setText(QuoteUtils.displayPrice(openPxStr));

            averagePriceView.setTextColor(QuoteUtils.getUpDownColor(highBaseline));
            averagePriceView.setText(QuoteUtils.displayValue("" + highPxStr));
            // The rate color is derived from the formatted rate string rather than from a numeric
            // baseline.
            upDownRateView.setTextColor(QuoteUtils.getRateColor(upDownRateStr));
            upDownRateView.setText(QuoteUtils.displayValue(upDownRateStr));
            preCloseView.setText(QuoteUtils.displayPrice(preClosePxStr));
            minimumPriceView.setTextColor(QuoteUtils.getUpDownColor(lowBaseline));
            minimumPriceView.setText(QuoteUtils.displayPrice(lowPxStr));
            turnoverView.setText(QuoteUtils.displayValue(volumeStr));
            // Volume always uses the fixed standard black color rather than a rise or fall color.
            turnoverView.setTextColor(ContextCompat.getColor(turnoverView.getContext(),
                    R.color.color_standard_black));
        }
    }

    public void hideTouchLayout() {
        // Hides the whole panel in either orientation; the row visibility is left as it was.
        updateTouchVisibility(false, false);
    }
}
