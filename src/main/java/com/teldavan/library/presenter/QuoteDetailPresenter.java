package com.teldavan.library.presenter;

import com.bramevan.library.presenter.RxPresenter;
import com.norsatra.base.b.ChartSeries;
import com.norsatra.base.b.QuoteParser;
import com.teldavan.library.chart.QuoteChartManager;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.data.model.DetailFiveData;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.parse.json.JsonParser;
import com.teldavan.library.network.QuoteServer;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.ui.stock.QuoteDetailStockActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;

/**
 * The quote detail screen's requests to the quote server, by id: 32 the foreign-trade account,
 * 22 whether a trade needs confirming, 27 the confirmation; 1, 17 and 21 the snapshot of an A or
 * US share, an index, a Hong Kong stock with its minute line; 5 and 6 the five levels and a page
 * of trade details; 2, 7, 8 and 9 the chart of a chart tab (five-day line or K-line). A new request
 * of an id replaces the one running; answers reach the screen while it is attached.
 */
public class QuoteDetailPresenter extends RxPresenter<QuoteDetailStockActivity> {

    public void request(RequestContext context) {
        int id = context.getRequestID();
        BiConsumer<QuoteDetailStockActivity, String> onAnswer;
        BiConsumer<QuoteDetailStockActivity, Throwable> onFailure = (view, e) -> { };
        switch (id) {
            case 32:
                onAnswer = QuoteDetailStockActivity::parseOpenAccount;
                break;
            case 22:
                onAnswer = (view, body) -> view.onForeignBuyPage(JsonParser.parse(body, ForeignBuyPageData.class));
                break;
            case 27:
                onAnswer = (view, body) -> { };
                break;
            case 1:
            case 17:
            case 21:
                onAnswer = (view, body) -> {
                    int timeType = context.getTimeType();
                    ChartSeries series = QuoteParser.parseStockData(timeType, body, timeType, context.getInnerCode());
                    showChart(view, series, context);
                    view.onStockInfoLoaded(JsonParser.parse(body, ATStockImageEntity.class), series);
                };
                onFailure = (view, e) -> {
                    view.showUpdateStatus(false);
                    view.getTipHelper().showError();
                };
                break;
            case 5:
            case 6:
                onAnswer = (view, body) -> view.onFiveDataLoaded(JsonParser.parse(body, DetailFiveData.class), context);
                break;
            case 2:
            case 7:
            case 8:
            case 9:
                onAnswer = (view, body) -> {
                    int timeType = context.getTimeType();
                    // K-lines of one stock, type and price adjustment build on each other; the
                    // five-day line comes whole with its previous close
                    ChartSeries series = timeType == 23
                            ? QuoteParser.parseStockData(timeType, body, timeType, context.getInnerCode())
                            : QuoteParser.parseStockDataCached(timeType, body, context.getInnerCode(), timeType,
                            context.getType());
                    showChart(view, series, context);
                };
                onFailure = (view, e) -> view.getTipHelper().showError();
                break;
            default:
                return;
        }
        BiConsumer<QuoteDetailStockActivity, Throwable> failure = onFailure;
        request(id, () -> QuoteServer.post(context).observeOn(AndroidSchedulers.mainThread()), onAnswer, (view, e) -> failure.accept(view, e));
        start(id);
    }

    private static void showChart(QuoteDetailStockActivity view, ChartSeries series, RequestContext context) {
        view.getTipHelper().showLoading(false);
        if (series == null || series.size() == 0) {
            view.getTipHelper().showEmpty();
        }
        QuoteChartManager.getInstance().onQuoteChanged(series, context.getInnerCode(), context.getTimeType());
    }

    public void cancelRequest(int requestId) {
        cancel(requestId);
    }
}
