/*
 * Keeps the current push token for each channel (0, 1 and 2, as the interface documents) in shared
 * preferences and mirrors it into PushTokenHolder's static fields. submitToken delegates to
 * getToken. getToken compares the incoming token with the one stored under that channel's own key.
 */
package com.talrevel.stock.push;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.PushTokenHolder;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.tool.ListUtil;

public class SubmitTokenManager implements SubmitPushTokenInterface {

    private static SubmitTokenManager instance ;

    /**
     * The constructor publishes itself as the instance, so getInstance only has to construct one.
     */
    private SubmitTokenManager(){
        instance = this;
    }

    public static SubmitTokenManager getInstance() {
        if(instance == null){
            new SubmitTokenManager();
        }
        return instance;
    }

    @Override
    public void submitToken(int type, String token) {
        getToken(type,token);
    }

    //按推送渠道保存并返回token
    public String getToken(int type, String token) {
        if (type == 0) {
            String localToken = SharedPreferencesManager.getString(MyApplication.instance, "huaweiToken");
            // An empty incoming token leaves storage untouched, loads the stored token, if any,
            // into the holder and returns the stored value.
            if (ListUtil.isEmpty(token)) {
                if (!ListUtil.isEmpty(localToken)) {
                    PushTokenHolder.huaweiToken = localToken;
                }
            } else if (!token.equals(localToken)) {
                SharedPreferencesManager.putString(MyApplication.instance, "huaweiToken", token);
                PushTokenHolder.huaweiToken = token;
                return token;
            } else {
                PushTokenHolder.huaweiToken = token;
            }
            return localToken;
        } else if (type == 1) {
            String localToken = SharedPreferencesManager.getString(MyApplication.instance, "xiaomiToken");
            if (ListUtil.isEmpty(token)) {
                if (!ListUtil.isEmpty(localToken)) {
                    PushTokenHolder.xiaomiToken = localToken;
                }
            } else if (!token.equals(localToken)) {
                SharedPreferencesManager.putString(MyApplication.instance, "xiaomiToken", token);
                PushTokenHolder.xiaomiToken = token;
                return token;
            } else {
                PushTokenHolder.xiaomiToken = token;
            }
            return localToken;
        } else if (type == 2) {
            String localToken = SharedPreferencesManager.getString(MyApplication.instance, "xgToken");
            if (ListUtil.isEmpty(token)) {
                if (!ListUtil.isEmpty(localToken)) {
                    PushTokenHolder.xgToken = localToken;
                }
            } else if (!token.equals(localToken)) {
                SharedPreferencesManager.putString(MyApplication.instance, "xgToken", token);
                PushTokenHolder.xgToken = token;
                return token;
            } else {
                PushTokenHolder.xgToken = token;
            }
            return localToken;
        }
        // Any other channel number changes nothing and returns an empty string.
        return "";
    }
}
