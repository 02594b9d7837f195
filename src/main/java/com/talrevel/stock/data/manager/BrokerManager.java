package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Intent;

import cn.ixrira.TradeModule;

import com.alibaba.android.arouter.facade.Postcard;
import com.talrevel.stock.BrokerOpenActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.BrokerData;

/**
 * Opens the broker pages: account opening at a broker here, the broker list, login and trade in the
 * broker module.
 */
public class BrokerManager {

    public static void openBrokerList(SystemBasicActivity activity) {
        PageOpener.route("/broker/list").navigation(activity);
    }

    /**
     * The broker's trade login. Broker "1" is the one whose trade module this app holds
     * (cn.ixrira.TradeModule, opened at its login page as the web page opens it for an account);
     * the others are reached by their path in the broker module.
     */
    public static void loginBroker(BrokerData broker, boolean fromTrade, SystemBasicActivity activity) {
        if ("1".equals(broker.getBrokerID())) {
            activity.startActivity(new Intent(activity, TradeModule.class)
                    .putExtra(TradeModule.EXTRA_KEY_PAGETYPE, TradeModule.PAGETYPE_LOGIN)
                    .putExtra(TradeModule.EXTRA_KEY_USERID, "ngw_" + UserManager.getUserId())
                    .putExtra(TradeModule.EXTRA_KEY_LOGINTYPE, 1));
            return;
        }
        withBroker(PageOpener.route("/broker/login"), broker)
                .withBoolean("fromTrade", fromTrade)
                .navigation(activity);
    }

    public static void startBrokerTrade(BrokerData broker, SystemBasicActivity activity) {
        withBroker(PageOpener.route("/broker/trade"), broker).navigation(activity);
    }

    /**
     * Account opening at the broker, for a result under requestCode; the broker's id goes in the
     * request context's id.
     */
    public static void jumpToBroker(Activity activity, BrokerData broker, String brokerId, int requestCode) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setId(brokerId);
        activity.startActivityForResult(new Intent(activity, BrokerOpenActivity.class)
                .putExtra(SystemBasicActivity.INIT_REQUEST, request), requestCode);
    }

    private static Postcard withBroker(Postcard page, BrokerData broker) {
        return page.withString("brokerId", broker.getBrokerID())
                .withString("downUrl", broker.getDownUrl())
                .withString("channel", broker.getChannel())
                .withString("packageName", broker.getPackageName())
                .withString("scheme", broker.getScheme());
    }
}
