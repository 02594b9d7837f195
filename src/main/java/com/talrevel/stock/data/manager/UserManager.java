package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.login.LoginMobileActivity;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.fragment.trade.UserLogOutEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user: token, id, mobile and logo, kept in the preferences "user_info".
 */
public class UserManager {
    private static final String PREFS = "user_info";

    private static String userToken = "";
    private static String userId = "";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored user.
     */
    public static void init(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        userToken = prefs.getString("usertoken", "");
        userId = prefs.getString("userid", "");
    }

    public static boolean isLogin() {
        return !userToken.isEmpty();
    }

    public static String getUserToken() {
        return userToken;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getMobile(Context context) {
        return prefs(context).getString("mobile", "");
    }

    public static void saveMobile(Context context, String mobile) {
        prefs(context).edit().putString("mobile", mobile).apply();
    }

    public static void saveUserData(UserData userData, Context context) {
        userToken = userData.getUserToken() == null ? "" : userData.getUserToken();
        userId = userData.getUserId() == null ? "" : userData.getUserId();
        prefs(context).edit().putString("usertoken", userToken).putString("userid", userId).apply();
    }

    public static void saveUserLogo(String logoUrl, Context context) {
        prefs(context).edit().putString("userlogo", logoUrl).apply();
    }

    /**
     * Forgets the user without telling the pages (the login screen was left unfinished).
     */
    public static void cancelLogin(Context context) {
        userToken = "";
        userId = "";
        prefs(context).edit().remove("usertoken").remove("userid").apply();
    }

    public static void logout(SystemBasicActivity activity) {
        cancelLogin(activity);
        EventBus.getDefault().post(new UserLogOutEvent());
    }

    /**
     * When no user is signed in, opens the login screen with the given login type and returns
     * true, so the caller stops.
     */
    public static boolean needLogin(Activity activity, int loginType) {
        if (isLogin()) {
            return false;
        }
        ActivityRequestContext context = new ActivityRequestContext();
        context.setType(loginType);
        activity.startActivity(new Intent(activity, LoginMobileActivity.class)
                .putExtra(SystemBasicActivity.INIT_REQUEST, context));
        return true;
    }

    /**
     * Sign-in from a web page by account: opens the login screen with the mobile and the SMS code
     * the page took (loginPwd), which that screen logs in with at once.
     */
    public static void loginWithAccount(SystemBasicActivity activity, int loginType, String loginName, String loginPwd) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setType(loginType);
        context.setUserPhone(loginName);
        context.setVerifyCode(loginPwd);
        activity.startActivity(new Intent(activity, LoginMobileActivity.class)
                .putExtra(SystemBasicActivity.INIT_REQUEST, context));
    }

    /**
     * As loginWithAccount, for an invited user: the invite code and actions go with the request.
     */
    public static void loginWithInvite(SystemBasicActivity activity, int loginType, String loginName, String loginPwd,
                                       String inviteCode, int actionType, int userAction) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setType(loginType);
        context.setUserPhone(loginName);
        context.setVerifyCode(loginPwd);
        context.setRelationName(inviteCode);
        context.setFriendType(actionType);
        context.setReplyType(userAction);
        activity.startActivity(new Intent(activity, LoginMobileActivity.class)
                .putExtra(SystemBasicActivity.INIT_REQUEST, context));
    }
}
