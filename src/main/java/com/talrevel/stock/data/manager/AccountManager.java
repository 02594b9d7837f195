package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;

import com.talrevel.stock.QuantDkActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.data.entity.KeyValueData;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.sdk.SdkManager;
import com.teldavan.library.ui.stock.QuoteDetailStockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's pages from anywhere: the quote screen, the web page, and the pages of the
 * community, user, genius, match, note, news and quant modules. The pages start from the screen in
 * front, which the activity callbacks keep in topActivity and context.
 */
public class AccountManager {

    /**
     * The screen in front, which dialogs are shown on, and the one pages are started from. The
     * activity callbacks (lifecycle.ActivityCallbacks) keep both up to date; while topActivity is
     * null the pages start from context as a new task.
     */
    public static Context context;
    public static Activity topActivity;

    /**
     * Set once the QuShi page reports its user logged in.
     */
    public static boolean quShiLogin;

    /**
     * Called by the main screen when it is created: a new session starts.
     */
    public static void init() {
        quShiLogin = false;
    }

    /**
     * The account's status changes (the force-logout path reports 62, -1): nothing in this app
     * keeps it.
     */
    public static void updateStatus(int type, int status, String message) {
    }

    /**
     * After a login: the pages refresh through the TradeStateEvent the login posts, and the user's
     * IM account is logged in to (NimLoginService).
     */
    public static void refreshAccount() {
        ChatRoomManager.login(false);
    }

    /**
     * After the foreign account is opened: the trade pages are outside this app.
     */
    public static void refreshForeignTrade() {
    }

    /**
     * A broker action (0 open an account, 1 trade): nothing in this app records it.
     */
    public static void logBrokerAction(String brokerId, int action) {
    }

    public static void setQuShiLogin(boolean loggedIn) {
        quShiLogin = loggedIn;
    }

    /**
     * The quant DK product was activated: its page is opened.
     */
    public static void onQuantActivated() {
        openQuantDK();
    }

    public static void openDk() {
        openQuantDK();
    }

    /**
     * The quant DK page: the user's check-in days and its share panel.
     */
    public static void openQuantDK() {
        PageOpener.start(PageOpener.intent(QuantDkActivity.class, new ActivityRequestContext(-1)));
    }

    public static void openQuantDKHome() {
        PageOpener.open(PageOpener.route("/quant/dkHome"));
    }

    public static void openQuantProduct(String moneyId, String fundId) {
        PageOpener.open(PageOpener.route("/quant/product")
                .withString("moneyId", moneyId)
                .withString("fundId", fundId));
    }

    /**
     * A post of the community.
     */
    public static void openTopic(int requestId, String topicId, int page, int type) {
        PageOpener.open(PageOpener.route("/bbs/post")
                .withInt("requestId", requestId)
                .withString("topicId", topicId)
                .withInt("page", page)
                .withInt("type", type));
    }

    /**
     * A special topic.
     */
    public static void openTopic(String topicId, String title, boolean boo) {
        PageOpener.open(PageOpener.route("/topic/detail")
                .withString("topicId", topicId)
                .withString("title", title)
                .withBoolean("boo", boo));
    }

    public static void openUserHome(int requestId, String userId, String userName, boolean boo) {
        PageOpener.open(PageOpener.route("/user/home")
                .withInt("requestId", requestId)
                .withString("userId", userId)
                .withString("userName", userName)
                .withBoolean("boo", boo));
    }

    public static void openUserDetail(int requestId, String userId, String userName, boolean boo) {
        openUserHome(requestId, userId, userName, boo);
    }

    public static void openGeniusPage(int requestId, String geniusId, String geniusName, boolean boo) {
        openUserHome(requestId, geniusId, geniusName, boo);
    }

    public static void openGeniusRanking(int type) {
        PageOpener.open(PageOpener.route("/genius/ranking").withInt("type", type));
    }

    public static void openGeniusHKUSRank() {
        PageOpener.open(PageOpener.route("/genius/hkusRank"));
    }

    /**
     * Request 327; its answer (SubscribeResponse) goes to the pages of the screen in front.
     */
    public static void subscribeGenius(String geniusId) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("geniusid", geniusId));
        ActivityRequestContext request = new ActivityRequestContext(327);
        request.setKeyValueDatas(params);
        ((SystemBasicActivity) topActivity).addRequestToRequestCache(request);
    }

    /**
     * The user's messages.
     */
    public static void openMessageCenter() {
        PageOpener.open(PageOpener.route("/user/message"));
    }

    public static void openNoteRankList() {
        PageOpener.open(PageOpener.route("/note/rankList"));
    }

    public static void openNoteDetail(String noteId) {
        PageOpener.open(PageOpener.route("/note/detail").withString("noteId", noteId));
    }

    public static void openDialoguePage(int requestId, String id, String title, boolean boo) {
        PageOpener.open(PageOpener.route("/bbs/dialogue")
                .withInt("requestId", requestId)
                .withString("id", id)
                .withString("title", title)
                .withBoolean("boo", boo));
    }

    public static void openMatchPage(int requestId, String matchId, String message, String type,
                                     String title, boolean boo) {
        PageOpener.open(PageOpener.route("/match/detail")
                .withInt("requestId", requestId)
                .withString("matchId", matchId)
                .withString("message", message)
                .withString("type", type)
                .withString("title", title)
                .withBoolean("boo", boo));
    }

    public static void openMatchList(int requestId, String userId, int type, boolean boo) {
        PageOpener.open(PageOpener.route("/match/list")
                .withInt("requestId", requestId)
                .withString("userId", userId)
                .withInt("type", type)
                .withBoolean("boo", boo));
    }

    public static void openPacketMatchPage(int requestId, String matchId, String title, boolean boo) {
        PageOpener.open(PageOpener.route("/packet/match")
                .withInt("requestId", requestId)
                .withString("matchId", matchId)
                .withString("title", title)
                .withBoolean("boo", boo));
    }

    /**
     * A block of the community; the caller's request context goes along under "initRequest".
     */
    public static void openBbsBlock(ActivityRequestContext context, int requestId, int type, int page,
                                    String block, boolean boo) {
        context.setRequestID(requestId);
        PageOpener.open(PageOpener.route("/bbs/block")
                .withSerializable(SystemBasicActivity.INIT_REQUEST, context)
                .withInt("requestId", requestId)
                .withInt("type", type)
                .withInt("page", page)
                .withString("block", block)
                .withBoolean("boo", boo));
    }

    public static void openNews(String newsId, String title, int type, String url, String shareTitle,
                                String shareContent) {
        PageOpener.open(PageOpener.route("/news/detail")
                .withString("newsId", newsId)
                .withString("title", title)
                .withInt("type", type)
                .withString("url", url)
                .withString("shareTitle", shareTitle)
                .withString("shareContent", shareContent));
    }

    public static void openConcept(String code, String name) {
        PageOpener.open(PageOpener.route("/quote/concept")
                .withString("code", code)
                .withString("name", name));
    }

    public static void openBlock(String code, String name) {
        PageOpener.open(PageOpener.route("/quote/block")
                .withString("code", code)
                .withString("name", name));
    }

    public static void openPlate(String code, String name) {
        openBlock(code, name);
    }

    public static void openWebPage(String url) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUrl(url);
        PageOpener.start(PageOpener.intent(WebActivity.class, request));
    }

    /**
     * The main screen at one of its tabs (0 quotes ... 4 me).
     */
    public static void openPage(int tab) {
        PageOpener.start(PageOpener.mainTab(PageOpener.from(), tab));
    }

    // The quote screen (com.teldavan.library): it reads the stock from a quote RequestContext under
    // "initRequest": inner code, code, name, market and the time type of its first chart (the
    // minute line of the market: 0 A share, 18 Hong Kong, 22 US). The app is its host.

    private static void openQuote(String innerCode, String stockCode, String stockName, String market, int timeType) {
        RequestContext request = new RequestContext();
        request.setInnerCode(innerCode);
        request.setStockCode(stockCode);
        request.setStockName(stockName);
        request.setStockMark(market);
        request.setTimeType(timeType);
        SdkManager.setCallback(QuoteHost.INSTANCE);
        PageOpener.start(PageOpener.intent(QuoteDetailStockActivity.class, request));
    }

    private static int minuteLine(int type) {
        return type == MarketTypeResolver.TYPE_HK ? 18 : type == MarketTypeResolver.TYPE_US ? 22 : 0;
    }

    private static void openQuote(int type, String innerCode, String stockCode, String stockName, String market) {
        openQuote(innerCode, stockCode, stockName, market, minuteLine(type));
    }

    public static void openStock(int type, String innerCode, String stockName, String stockCode, String market) {
        openQuote(type, innerCode, stockCode, stockName, market);
    }

    public static void openStockDetail(int type, String innerCode, String stockCode, String stockName, String market) {
        openQuote(type, innerCode, stockCode, stockName, market);
    }

    public static void openStockDetail(int type, String innerCode, String stockCode, String stockName, String market,
                                       String selType, String selId) {
        openQuote(type, innerCode, stockCode, stockName, market);
    }

    /**
     * Without an inner code the quote server knows the stock by its code.
     */
    public static void openStockPage(String stockName, String stockCode, String market, String fullCode, String type) {
        openQuote(MarketTypeResolver.getStockType(market), stockCode, stockCode, stockName, market);
    }

    public static void openATQuoteDetail(String innerCode, String stockCode, String stockName, int timeType, int market) {
        openQuote(innerCode, stockCode, stockName, String.valueOf(market), timeType);
    }

    public static void moveToStock(int type, String innerCode, String stockName, String stockCode, String market) {
        openQuote(type, innerCode, stockCode, stockName, market);
    }

    public static void moveToStockDkTab(int type, String innerCode, String stockName, String stockCode, String market) {
        openQuote(type, innerCode, stockCode, stockName, market);
    }

    public static void moveToStockMinuteTab(int type, String innerCode, String stockName, String stockCode,
                                            String market, int timeType) {
        openQuote(innerCode, stockCode, stockName, market, timeType);
    }

    public static void moveToStockNew(int type, String stockName, String stockCode, String mainIllustr,
                                      String market, String source) {
        openQuote(type, stockCode, stockCode, stockName, market);
    }

    /**
     * A fund's quote.
     */
    public static void openFundDetail(int type, String stockCode, String market, String fundId, String innerCode,
                                      String source) {
        openQuote(type, innerCode, stockCode, "", market);
    }
}
