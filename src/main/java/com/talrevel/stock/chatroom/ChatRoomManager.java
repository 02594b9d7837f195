/*
 * Sets up the NetEase IM client and provides static helpers around it. init has to run first: it
 * stores the application context that login later hands to NimLoginService, seeds ChatRoomSession,
 * and passes any credentials stored in AccountStorage to NIMClient.init. Only in the app's main
 * process does it also watch online status, register the ImRegistry callbacks and turn on
 * notifications. login, logout and relogin drive the NimLoginService flow, and statusObserver
 * writes each new StatusCode into loginStatus.
 */
package com.talrevel.stock.chatroom;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.chatroom.cache.ChatRoomCacheManager;
import com.talrevel.stock.chatroom.storage.AccountStorage;
import com.talrevel.stock.data.manager.UserManager;

public class ChatRoomManager {

    /**
     * Set by init and passed to NimLoginService.start by login, so calling login before init
     * passes null.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        ChatRoomSession.setAppContext(context.getApplicationContext());

        if (isAutoLoginAvailable()) {
            Log.d("ChatRoomManager", "IM自动登录");
        } else {
            Log.d("ChatRoomManager", "IM不能自动登录");
        }

        // buildLoginInfo returns null when either stored value is empty, so init then gets no
        // login info. When both exist, it also records the account in ChatRoomSession before the
        // SDK starts.
        NIMClient.init(context.getApplicationContext(), buildLoginInfo(), new SDKOptions());

        // Android names the default process after the package, so the status observer, listeners
        // and notification setup run only there and are skipped in any secondary process of the
        // app.
        if (isMainProcess(context.getApplicationContext())) {
            observeOnlineStatus2(true);
            registerListeners();
            NIMClient.toggleNotification(true);
        }
    }

    public static boolean isMainProcess(Context context) {
        String procName = getCurrentProcessName(context);
        return context.getPackageName().equals(procName);
    }

    private static LoginInfo buildLoginInfo() {
        String account = AccountStorage.getAccount();
        String token = AccountStorage.getToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            ChatRoomSession.setAccount(account);
            return new LoginInfo(account, token);
        }
        return null;
    }

    public static synchronized boolean isAutoLoginAvailable() {
        String account = AccountStorage.getAccount();
        String token = AccountStorage.getToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            return true;
        }
        return false;
    }

    public static synchronized boolean isLoggedInUser() {
        String account = AccountStorage.getAccount();
        // True only when the stored IM account equals the app's current user id. An empty stored
        // account gives false even if the user id is also empty.
        if (!TextUtils.isEmpty(account) && TextUtils.equals(account, UserManager.getUserId())) {
            return true;
        }
        return false;
    }

    public static final String getCurrentProcessName(Context context) {
        String processName = "";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return processName;
        }
        if (activityManager.getRunningAppProcesses() == null) {
            return processName;
        }
        // Polls the running-process list every 100 ms until an entry with this process's pid
        // appears, so the call blocks until then. An interruption is only printed, and the loop
        // keeps going.
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static void registerListeners() {

        ImRegistry.init(MyApplication.instance);
        ImRegistry.setMessageListener(new ChatRoomMessageListener());
        ImRegistry.setOptions(new ChatRoomOptions());
        ImRegistry.setEventHandler(new ChatRoomEventHandler());
    }

    public static void logout() {
        Log.d("ChatRoomManager", "手动注销IM");
        ChatRoomCacheManager.clear();
    }

    public static void login(boolean reset) {
        Log.d("ChatRoomManager", "手动登录IM");
        NimLoginService.start(appContext, reset);
    }

    /**
     * logout only clears the chat-room cache. If AccountStorage still holds both an account and a
     * token, the restarted service stops without logging in again.
     */
    public static void relogin() {
        logout();
        login(true);
    }

    //IM客户端登录状态变化
    private static StatusCode loginStatus = StatusCode.INVALID;
    private static Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            updateStatus(statusCode);
        }

        public void updateStatus(StatusCode status) {
            loginStatus = status;
            Log.d("ChatRoomManager", "StatusCode = " + status.name());
        }
    };

    private static void observeOnlineStatus2(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }
}
