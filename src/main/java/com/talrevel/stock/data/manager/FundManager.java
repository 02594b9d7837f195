/*
 * Opens the fund screens from whatever screen is in front. The web page is started as an explicit
 * Intent that carries an ActivityRequestContext under the init-request extra. Every other page is
 * an ARouter path under /fund, with its arguments attached as extras and handed to
 * PageOpener.open. Both ways take the starting Context from PageOpener: the front screen, or else
 * AccountManager.context or the application. The class keeps no state, so the methods can be
 * called in any order.
 */
package com.talrevel.stock.data.manager;

import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;

/**
 * Opens the fund pages: a web page of its own, the others in the fund module.
 */
public class FundManager {

    public static void openWebPage(String title, String url) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setTitle(title);
        request.setUrl(url);
        // PageOpener.start looks the starting context up again and adds FLAG_ACTIVITY_NEW_TASK
        // when it is not an Activity, because Android needs that flag to launch a screen from a
        // non-Activity context.
        PageOpener.start(PageOpener.intent(WebActivity.class, request));
    }

    public static void openRevenueRanking(int type) {
        // type goes in as an int extra, so the target page has to read it as an int under the key
        // "type".
        PageOpener.open(PageOpener.route("/fund/revenueRanking").withInt("type", type));
    }

    public static void openTopicDetail(String topicId) {
        PageOpener.open(PageOpener.route("/fund/topicDetail").withString("topicId", topicId));
    }

    public static void openFundTrade(String title, String id) {
        PageOpener.open(PageOpener.route("/fund/trade")
                .withString("title", title)
                .withString("id", id));
    }

    /**
     * All four values travel as string extras, installments included, and the key names are the
     * ones the debut page reads.
     */
    public static void openDebutDetail(String id, String mktCode, String installments, String fundId) {
        PageOpener.open(PageOpener.route("/fund/debutDetail")
                .withString("id", id)
                .withString("mktCode", mktCode)
                .withString("installments", installments)
                .withString("fundId", fundId));
    }

    public static void openPortfolioDetail(String title, String id, String subAccount) {
        PageOpener.open(PageOpener.route("/fund/portfolioDetail")
                .withString("title", title)
                .withString("id", id)
                .withString("subAccount", subAccount));
    }

    public static void openFundProfile(String userId) {
        PageOpener.open(PageOpener.route("/fund/profile").withString("userId", userId));
    }

    public static void openXianJinBao() {
        PageOpener.open(PageOpener.route("/fund/xianJinBao"));
    }

    public static void openLanding() {
        PageOpener.open(PageOpener.route("/fund/landing"));
    }

    public static void openGroupPurchase(String combId) {
        PageOpener.open(PageOpener.route("/fund/groupPurchase").withString("combId", combId));
    }

    public static void openSmartGroup() {
        PageOpener.open(PageOpener.route("/fund/smartGroup"));
    }

    /**
     * This route mixes string extras with one int extra, type, on the same Postcard.
     */
    public static void openVirtualFundAccount(String title, String id, String userId, int type) {
        PageOpener.open(PageOpener.route("/fund/virtualAccount")
                .withString("title", title)
                .withString("id", id)
                .withString("userId", userId)
                .withInt("type", type));
    }

    /**
     * Opened for a result, under requestCode, from the screen in front.
     */
    public static void openFundPurchase(String fundId, String fundName, String fundType, String fundCode, int type,
                                        int requestCode) {
        // Unlike the other routes, this one navigates from AccountManager.topActivity and not from
        // PageOpener.from(). A result under requestCode can only come back to an Activity, and it
        // arrives in that screen's onActivityResult.
        PageOpener.route("/fund/purchase")
                .withString("fundId", fundId)
                .withString("fundName", fundName)
                .withString("fundType", fundType)
                .withString("fundCode", fundCode)
                .withInt("type", type)
                .navigation(AccountManager.topActivity, requestCode);
    }

    public static void openVirtualGroupDetail(String groupId, String strategy, String strategyId, String accountId) {
        PageOpener.open(PageOpener.route("/fund/virtualGroupDetail")
                .withString("groupId", groupId)
                .withString("strategy", strategy)
                .withString("strategyId", strategyId)
                .withString("accountId", accountId));
    }

    public static void openMyVirtualFundAccount(String groupId, String strategy, String strategyId) {
        PageOpener.open(PageOpener.route("/fund/myVirtualAccount")
                .withString("groupId", groupId)
                .withString("strategy", strategy)
                .withString("strategyId", strategyId));
    }
}
