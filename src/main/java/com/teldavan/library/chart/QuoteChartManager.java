/*
 * Coordinates the time chart, water-line view and index view of one quote screen through a shared
 * singleton. setup wires the views together, and initialize reads display metrics and lays out
 * four rectangles shared by the views. Incoming ChartData either triggers a full relayout, when
 * the symbol or image type changes, or only redraws the time chart. Expand-button visibility
 * depends on the market, three flags and the global QuoteState.expanded. Toggling it requests a
 * relayout and recomputes the rectangles 200 ms later on the main thread. setup must run before
 * initialize, because initialize and everything after it dereference the views.
 */
package com.teldavan.library.chart;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldavan.library.R;
import com.teldavan.library.data.MarketCodes;
import com.norsatra.base.b.ChartData;
import com.norsatra.base.listener.QuoteInfoListener;
import com.norsatra.base.listener.QuoteTargetListener;
import com.norsatra.base.util.ImageTypes;
import com.norsatra.base.util.PriceUtils;
import com.norsatra.base.util.QuoteState;
import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.bramevan.library.BaseApplication;

public class QuoteChartManager {

    private Context context;
    private TimeImageView timeImage;
    private WaterLineView waterLine;
    private IndexView indexView;
    private RelativeLayout container;
    private FrameLayout frameLayout;
    private int screenWidth;
    /**
     * Holds 5 until initialize replaces it with ceil(density × 5) pixels; for density 2.75 that is
     * 14.
     */
    private int margin = 5;
    private int textSize;
    private ImageView expandImage;
    private DisplayMetrics displayMetrics;
    private Rect imageRect;
    /**
     * Together with enabledFlag and expandFlag, it lets markets outside MarketCodes' expandable
     * list show the expand button.
     */
    private boolean pendingFlag = false;
    private boolean enabledFlag = true;
    private boolean expandFlag = false;
    protected boolean ready = false;
    /**
     * Bound to the main looper, so delayed refreshes always run on the UI thread whatever thread
     * calls refreshDelayed.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static QuoteChartManager instance;
    private String stockMarket;
    /**
     * Mode 2 moves the chart top down by one text line and makes setViewVisibility show the view
     * for detailed types.
     */
    private int layoutMode = 1;
    /**
     * Last data shown. Null means nothing is drawn, and the clear methods then do nothing.
     */
    private ChartData currentQuote;

    /**
     * Lazily creates the one shared instance, guarded by the class lock so concurrent first calls
     * cannot create two.
     */
    public static QuoteChartManager getInstance() {
        synchronized (QuoteChartManager.class) {
            if (instance == null) {
                instance = new QuoteChartManager();
            }
            return instance;
        }
    }

    /**
     * Must be called before initialize or any refresh, because those use these views without null
     * checks.
     */
    public void setup(RelativeLayout container, FrameLayout frameLayout, QuoteInfoListener indexLine,
                      QuoteTargetListener kLine, TimeImageView timeImage, WaterLineView waterLine, IndexView indexView,
                      String stockMarket) {
        this.timeImage = timeImage;
        this.waterLine = waterLine;
        this.indexView = indexView;
        this.container = container;
        this.frameLayout = frameLayout;
        this.indexView.setQuoteInfo(indexLine);
        this.stockMarket = stockMarket;
        timeImage.setQuoteIndexLine(indexView);
        timeImage.setQuoteKLine(kLine);
        timeImage.setDrawTarget(2);
    }

    /**
     * Any exception, including one from calling this before setup, is caught and printed, leaving
     * the layout partly applied.
     */
    public void initialize(int imageType, Context ctx) {
        try {
            context = ctx;
            displayMetrics = ctx.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            margin = (int) Math.ceil(displayMetrics.density * 5);

            int drawType = ImageTypes.toDrawType(imageType);
            waterLine.setDrawType(drawType);
            timeImage.setIsShowAverageLine(true);
            applyTextSize(ctx.getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info));
            // Reuses the cached imageRect unless a caller has reset it to null first.
            layoutImageRects(drawType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTextSize(int size) {
        textSize = size;
        // Null checks let text size be applied even when some views have not been set.
        if (waterLine != null) {
            waterLine.setTextSize(textSize);
        }
        if (timeImage != null) {
            timeImage.setTextSize(textSize);
        }
        if (indexView != null) {
            indexView.setTextSize(textSize);
        }
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    /**
     * Splits the chart area into A, a margin-wide strip at the left; B, starting one margin from
     * the right; C, the main plot area between them; and D, starting at the chart bottom. For a
     * margin of 10 and a right edge of 1080, A spans 10–20, B starts at 1070, and C spans 20–1070.
     */
    private void layoutImageRects(int drawType) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        imageRect = computeImageRect(paint, drawType);

        Rect rectA = new Rect(imageRect);
        Rect rectB = new Rect(imageRect);
        Rect rectC = new Rect(imageRect);
        Rect rectD = new Rect(imageRect);

        // For types other than 0, 18, 19 and 22, D ends where B begins. For those four types D
        // extends to the chart's right edge.
        if (drawType != 0 && drawType != 18 && drawType != 19 && drawType != 22) {
            rectA.left = margin;
            rectA.right = rectA.left + margin;

            rectB.left = imageRect.right - margin;
            rectD.left = rectA.right;
            rectD.top = imageRect.bottom;
            rectD.right = rectB.left;

            // In mode 2, C starts one text height down to leave a line for labels. Otherwise it
            // starts one margin down.
            if (layoutMode == 2) {
                rectC.top = PriceUtils.getTextHeight(paint);

            } else {
                rectC.top = margin;
                rectB.left = imageRect.right - margin;
            }


            rectC.left = rectA.right;
            rectC.right = rectB.left;
            rectC.bottom = rectD.top;
        } else {
            rectA.left = margin;
            rectA.right = rectA.left + margin;

            rectB.left = imageRect.right - margin;
            if (layoutMode == 2) {
                rectC.top = PriceUtils.getTextHeight(paint);
            } else {
                rectC.top = margin;
                rectB.left = imageRect.right - margin;
            }

            rectD.left = rectA.right;
            rectD.top = imageRect.bottom;
            rectD.right = imageRect.right;

            rectC.left = rectA.right;
            rectC.right = rectB.left;
            rectC.bottom = rectD.top;
        }

        // Both views receive the same Rect instances, and the index view draws inside the plot
        // area C.
        waterLine.setImageRects(rectA, rectB, rectC, rectD);
        timeImage.setImageRects(rectA, rectB, rectC, rectD);
        indexView.setImageRect(rectC);
    }

    /**
     * The rect is cached until reset to null. Width comes from the time chart's image width,
     * falling back to the screen width when that is zero or less.
     */
    private Rect computeImageRect(Paint paint, int drawType) {
        if (imageRect == null) {
            if (displayMetrics == null && context != null) {
                displayMetrics = context.getResources().getDisplayMetrics();
            }

            int widthPx = screenWidth;
            int heightPx = timeImage != null ? timeImage.getImageHeight() - margin : 0;
            widthPx = timeImage != null ? timeImage.getImageWidth() : widthPx;
            // Heights of 150 px or less are replaced by 280 dp; at density 3 that is 840 px.
            if (heightPx <= 150) {
                heightPx = (int) Math.ceil(displayMetrics.density * 280.0f);
            }
            if (widthPx <= 0) {
                widthPx = screenWidth;
            }
            imageRect = new Rect(margin, 0, widthPx, heightPx);
            // Shrinks each side by 1 px; with margin 10, width 1080 and height 840 this gives (11,
            // 1, 1079, 839).
            imageRect.inset(1, 1);
        }
        return imageRect;
    }

    /**
     * True when the market is expandable, or the pending and enabled flags are both set, or
     * expandFlag is set. Type 1 charts and an already expanded state never qualify.
     */
    public boolean canShowExpandButton(int drawType) {
        return (MarketCodes.isExpandableMarket(stockMarket)
                || ((pendingFlag && enabledFlag) || expandFlag))
                && (drawType != 1 && !QuoteState.expanded);
    }

    /**
     * Data for another symbol is ignored, and a null symbol accepts any data. Empty data clears
     * the chart instead of drawing it.
     */
    public void onQuoteChanged(ChartData chartData, String symbol, int drawType) {
        if (chartData == null) {
            return;
        }
        if (symbol != null && !symbol.equals(chartData.innerCode())) {
            return;
        }
        if (chartData.size() == 0) {
            clearChart();
        } else {
            setQuoteData(chartData);
        }
    }

    public void setQuoteData(ChartData chartData) {
        if (chartData == null) {
            return;
        }

        // A matching symbol and image type means the same series was updated. Anything else needs
        // old drawings cleared and the rectangles rebuilt.
        boolean isSameData = currentQuote != null && isSameQuote(currentQuote, chartData);
        if (!isSameData) {
            clearQuoteData();
        }

        currentQuote = chartData;
        if (isSameData) {
            refreshView(true);
        } else {
            refreshView(false);
        }
    }

    private void refreshView(boolean isSameData) {
        if (!isSameData) {
            int drawType = PriceUtils.getDrawType(currentQuote.imageType());
            waterLine.setDrawType(drawType);
            timeImage.setDrawType(drawType);
            // Forces computeImageRect to re-measure the views, since a new image type can change
            // the layout.
            imageRect = null;
            layoutImageRects(drawType);
            timeImage.setQuoteData(currentQuote, isSameData);
            waterLine.invalidate();
            timeImage.invalidate();
        } else {
            timeImage.setQuoteData(currentQuote, isSameData);
            // postInvalidate is used so this incremental path works from any thread.
            timeImage.postInvalidate();
        }
    }

    private static boolean isSameQuote(ChartData a, ChartData b) {
        if (a == null || b == null) {
            return false;
        }
        // A transition from empty to non-empty data counts as different, forcing the full relayout
        // when data first arrives.
        if (a.size() == 0 && b.size() != 0) {
            return false;
        }
        return a.innerCode().equals(b.innerCode()) && a.imageType() == b.imageType();
    }

    /**
     * Unlike clearChart, this also clears the water line and drops the cached rect, but leaves the
     * index view untouched.
     */
    private void clearQuoteData() {
        if (currentQuote != null) {
            currentQuote = null;
            imageRect = null;
            waterLine.clear();
            timeImage.clearData();
        }
    }

    /**
     * The cached rect is dropped before initialize so the layout is measured again from the
     * current view sizes.
     */
    public void reinitialize(int drawType, Context ctx) {
        clearChart();
        imageRect = null;
        initialize(drawType, ctx);
        timeImage.setDrawIndexLine(false);
        timeImage.invalidate();
    }

    /**
     * Clears the time chart and index view but keeps the cached rect and the water line.
     */
    public void clearChart() {
        if (currentQuote != null) {
            currentQuote = null;
            timeImage.clearData();
            timeImage.invalidate();
            indexView.clear();
        }
    }

    public void requestLayoutAll() {
        if (timeImage != null) {
            timeImage.requestLayout();
        }
        if (waterLine != null) {
            waterLine.requestLayout();
        }
        if (indexView != null) {
            indexView.requestLayout();
        }
    }

    /**
     * Posted 200 ms later, after the layout requests made by both callers. It recomputes the rect
     * from the new sizes and redraws the current data in full.
     */
    public void refreshDelayed(final int drawType) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageRect = null;
                initialize(drawType, context);
                timeImage.setQuoteData(currentQuote, false);
                timeImage.setDrawIndexLine(false);
                timeImage.invalidate();
                waterLine.invalidate();
            }
        }, 200L);
    }

    /**
     * Because && binds tighter than ||, the button is hidden either when no expansion condition
     * holds or when the type is not 0, 18 or 22; type 23, for example, is always hidden. It checks
     * the symbol argument rather than the stored market.
     */
    public void updateExpandButton(ImageView button, int drawType, String symbol) {
        expandImage = button;
        if (!MarketCodes.isExpandableMarket(symbol) && (!pendingFlag || !enabledFlag)
                && !getExpandFlag() || (drawType != 0 && drawType != 18 && drawType != 22)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            // The expand drawable is shown while expanded and the close drawable otherwise,
            // matching toggleExpand.
            if (QuoteState.expanded) {
                button.setImageResource(R.drawable.market_quote_expand);
            } else {
                button.setImageResource(R.drawable.market_quote_close);
            }
            // Goes through the shared instance rather than this object.
            getInstance().requestLayoutAll();
            getInstance().refreshDelayed(drawType);
        }
    }

    public boolean getExpandFlag() {
        return expandFlag;
    }

    public void setExpandFlag(boolean flag) {
        expandFlag = flag;
    }

    public void setEnabledFlag(boolean flag) {
        enabledFlag = flag;
    }

    public void setPendingFlag(boolean flag) {
        pendingFlag = flag;
    }

    /**
     * Restores the same defaults as the field initializers.
     */
    public void resetFlags() {
        pendingFlag = false;
        enabledFlag = true;
        expandFlag = false;
    }

    /**
     * Types 0, 18, 22 and 23 always hide the view. Other types show it only in layout mode 2.
     */
    public void setViewVisibility(View view, int drawType) {
        if (drawType == 0 || drawType == 18 || drawType == 22 || drawType == 23) {
            view.setVisibility(View.GONE);
        } else {
            if (layoutMode == 2) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void setTopMargin(ImageView view, float topMargin) {
        // Assumes the view sits in a FrameLayout; any other parent's params would fail this cast.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, DisplayUtils.dip2px(topMargin, BaseApplication.getContext()), 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * Needs updateExpandButton to have run first, because that is where expandImage is set. It
     * flips the global expanded state, then relayouts with a delay.
     */
    public void toggleExpand(int drawType) {
        if (QuoteState.expanded) {
            QuoteState.expanded = false;
            expandImage.setImageResource(R.drawable.market_quote_close);
        } else {
            QuoteState.expanded = true;
            expandImage.setImageResource(R.drawable.market_quote_expand);
        }
        getInstance().requestLayoutAll();
        getInstance().refreshDelayed(drawType);
    }

    public int getPreferredHeight() {
        // 326 dp rounded up, for example 978 px at density 3.
        return (int) Math.ceil(DisplayUtils.displayMetrics.density * 326.0f);
    }
}
