/*
 * Application object that initialises shared services when the process starts and holds app-wide
 * user, account and stock state that other code reads through the static instance. onCreate wires
 * the services in order and registers an IM observer. Custom notifications from that observer go
 * to handleMessage, which may run logoutLocal and show a dialog whose button messages reach
 * forceHandler. getImei resolves a device identifier from shared preferences, then the telephony
 * service, then a stored random UUID.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bramevan.library.BaseApplication;
import com.huawei.android.hms.agent.HMSAgent;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.login.LoginMobileActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.chatroom.window.FloatWindowManager;
import com.talrevel.stock.data.entity.DiagnosticStock;
import com.talrevel.stock.data.entity.ForceLogoutData;
import com.talrevel.stock.data.entity.FundOpenAccountResponse;
import com.talrevel.stock.data.entity.HKTIPS;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.SubscribeStockData;
import com.talrevel.stock.data.entity.kotlinData.ShareEcodeImgUrl;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.LoginState;
import com.talrevel.stock.data.manager.PushTokenHolder;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StockTradeManager;
import com.talrevel.stock.data.manager.UserCenterRouter;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.DaoSession;
import com.talrevel.stock.event.AgreementAcceptedEvent;
import com.talrevel.stock.lifecycle.ActivityCallbacks;
import com.talrevel.stock.push.XiaomiPushReceiver;
import com.talrevel.stock.tool.ActivityStack;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.vassonicwrapper.SonicWrapper;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyApplication extends MultiDexApplication {
    public static final String TAG = "com.talrevel.stock";

    public static int SKIN_MODE;

    public static final int SKIN_MODE_NIGHT = 1;

    public static final int SKIN_MODE_DAY = 0;

    public static final String Xiaomi_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String Xiaomi_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    public static String debugUsertoken;

    /**
     * Created once per process in onCreate and kept for the process lifetime; getXiaomiPushHandler
     * returns null until then.
     */
    @SuppressLint("StaticFieldLeak")
    private static XiaomiPushReceiver.XiaomiHandler xiaomiPushHandler;

    /**
     * Starts at -1, while the other step counters start at 0.
     */
    public int LC_IDENTIFY_STEP = -1;

    public int FUND_IDENTIFY_STEP = 0;//基金认证状态

    public int FUND_BIND_PHONE = 0;

    /**
     * Defaults to true until setLevel2 changes it.
     */
    private boolean level2 = true;//是否二级权限

    public static DiagnosticStock diagnosticStock;

    public DaoSession daoSession;

    public SQLiteDatabase db;

    public String forceCloseTempUserToken = "";
    public OpenAccountData userOpenAccountStatus;
    public String userOpenAccountStatusValue;
    public String giveStatus = "-2";
    public String openAccountTimeDifference = "-1";
    public boolean userOpenAccount = false;
    public String FINANCIAL_SUPPROT_BANK_TIP;

    /**
     * Maps a string key to a flag; nothing in this class reads or writes it.
     */
    public Map<String, Boolean> classMap = new HashMap<>();
    /**
     * Registered in onCreate and unregistered in onTerminate, so the same instance must be kept
     * for both calls.
     */
    private ActivityCallbacks activityLifecycleCallbacks = new ActivityCallbacks();

    public String FINANCIAL_PAY_AGREEMENT;
    public String FINANCIAL_AUTH_AGREEMENT;
    public String FINANCIAL_BANK_MAINTAIN;
    public String FINANCIAL_SERVICE_TEL;
    public String FINANCIAL_MOBILE;
    public String FINANCIAL_REALNAME;

    public String myStockTemp = null;

    public List<SubscribeStockData> mSubscribeStockList = new ArrayList<>();
    public String waipanStockState = "0";

    public HKTIPS hkTips;

    public FundOpenAccountResponse openAccountResponse;

    //分享二维码图片地址
    public ShareEcodeImgUrl shareEcodeImgUrl;

    private static boolean isAppAlive;
    /**
     * Holds at most one force-logout dialog; a new notice dismisses the previous one first.
     */
    private CustomDialog dialog;
    private NotificationManager notificationManager;

    /**
     * Fetched lazily on first call and cached, so later calls skip the system service lookup.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed here so that classes in secondary dex files can be loaded before
        // onCreate runs.
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Library setup runs before instance is assigned, so any code these initialisers call must
        // not rely on getInstance yet.
        BaseApplication.initAsLib(this);
        PushTokenHolder.init(this);
        DaoUtil.init(this);
        LoginState.init(this.getApplicationContext());


        ARouter.init(this);

        instance = this;
        /*小米推送的实例化*/
        if (xiaomiPushHandler == null) {
            xiaomiPushHandler = new XiaomiPushReceiver.XiaomiHandler(getApplicationContext());
        }
        ChatRoomManager.init(this);
        // Force-logout notices come from the IM server as custom notifications.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(this::handleMessage, true);
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        // Replaces RxJava's global error handler, so errors that no subscriber can receive are
        // printed instead of being rethrown to the thread's uncaught handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onError((Throwable) o);
            }

            public void onError(Throwable e) throws Exception {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Loads the DIN font from assets and writes it into the static Typeface.SERIF field by
     * reflection, so any view that asks for the serif family gets this font. If the field is
     * missing or cannot be written, the error is printed and the default stays.
     */
    public void setTypeface() {
        final Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/DIN-Medium.otf");
        try {
            final Field staticField = Typeface.class
                    .getDeclaredField("SERIF");
            staticField.setAccessible(true);
            staticField.set(null, typeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when the running-process list has an entry with this process's pid whose
     * name equals the package name, which means this is the main process. It returns false when
     * the ActivityManager or the process list is null.
     */
    public boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = getPackageName();
            int myPid = android.os.Process.myPid();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /*获得xiaomiPushHandler的实例*/
    public static XiaomiPushReceiver.XiaomiHandler getXiaomiPushHandler() {
        return xiaomiPushHandler;
    }

    /**
     * A missing identifier falls back to a stored UUID. So do an all-zero value of 15 or 14
     * digits, a lone "0", and the text "null" in any letter case.
     */
    public String getImei() {
        String imei = getImeiFromLocal();
        if (ListUtil.isEmpty(imei)
                || imei.equals("000000000000000") || imei.equals("00000000000000")
                || imei.equals("0") || imei.equalsIgnoreCase("null")) {
            imei = getUUID();
        }
        return imei;
    }

    /**
     * A cached value in shared preferences wins. Otherwise the telephony device id is read and
     * stored, even when it is null.
     */
    private String getImeiFromLocal() {
        String imei = SharedPreferencesManager.getString(this, "imei");
        if (ListUtil.isEmpty(imei)) {
            Object service = this.getSystemService(Context.TELEPHONY_SERVICE);
            if (service != null && service instanceof TelephonyManager) {
                TelephonyManager tm = (TelephonyManager) service;
                imei = tm.getDeviceId();
                SharedPreferencesManager.putString(this, "imei", imei);
            }
        }

        return imei;
    }

    /**
     * Creates the UUID once and stores it under "imeiUUID", so every later call returns the same
     * value for this install.
     */
    private String getUUID() {
        String uuid = SharedPreferencesManager.getString(this, "imeiUUID");
        if (ListUtil.isEmpty(uuid)) {
            uuid = ListUtil.generateUUID();
            SharedPreferencesManager.putString(this, "imeiUUID", uuid);
        }
        return uuid;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public boolean isLevel2() {
        return level2;
    }

    public void setLevel2(boolean level2) {
        this.level2 = level2;
    }

    /**
     * 自定义界面处理推送消息
     *
     * @param customNotification
     */
    private void handleMessage(CustomNotification customNotification) {
        // Content must be JSON whose "msg" field holds a ForceLogoutData JSON string. Any parse or
        // lookup failure is printed and the notice is dropped.
        if (customNotification != null) {
            try {
                String content = customNotification.getContent();
                JSONObject obj = new JSONObject(content);
                content = obj.optString("msg");
                ForceLogoutData data = JsonResolver.parse(content, ForceLogoutData.class);
                // Type "1" is ignored entirely.
                if (TextUtils.equals("1", data.getType())) {
                    return;
                }
                // Without AccountManager.context there is nothing to show the dialog on, so the
                // notice is skipped and the user stays logged in.
                if (AccountManager.context != null) {
                    String message = "经系统检测，您的账号在多部设备进行登录。" +
                            "如非本人操作，则密码可能已经泄露。\n";
                    // Type "2" shows the server's text. Any other type shows the default text, but
                    // only when the notice's IMEI matches this device's getImei value.
                    if (TextUtils.equals("2", data.getType())) {
                        message = data.getText();
                    } else if (!data.getImei().equals(getImei())) {
                        return;
                    }
                    // Local logout runs before the dialog appears, so the session is cleared even
                    // if the user then cancels.
                    logoutLocal();
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // The dialog sends its button results to forceHandler, which decides what
                    // happens after the user responds.
                    dialog = new CustomDialog(AccountManager.context,
                            0,
                            forceHandler,
                            true,
                            "下线通知",
                            message + "",
                            "重新登录",
                            "取消",
                            false);

                    dialog.show();
                    // For type "2", -1 is passed instead of the password flag from the notice.
                    dialog.setAccountInfo(data.getCustomMobile(), data.getUserMobile(), TextUtils.equals("2", data.getType()) ? -1 : data.getIsSetPassword());
                    EventBus.getDefault().post(new AgreementAcceptedEvent(null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Saves the current token in forceCloseTempUserToken before logging out. Then it clears trade
     * state, re-logs into the chat room, resets the user centre and hides the floating window. The
     * top activity is cast to SystemBasicActivity. A different activity type throws
     * ClassCastException, which handleMessage catches, and no dialog is shown.
     */
    private void logoutLocal() {
        Activity activity = ActivityStack.getInstance().getTop();
        if (UserManager.isLogin()) {
            forceCloseTempUserToken = UserManager.getUserToken();
        }
        AccountManager.updateStatus(62, -1, "");
        UserManager.logout((SystemBasicActivity) activity);
        StockTradeManager.clear();
        ChatRoomManager.relogin();
        UserCenterRouter.navigate((SystemBasicActivity) activity, 0);
        FloatWindowManager.dismiss((SystemBasicActivity) activity);
    }



    /**
     * Created while the application object is being built, so it is bound to the looper of the
     * constructing thread.
     */
    private Handler forceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // What 1 leaves MainActivity on top by popping any activities above it. It then
                // broadcasts the "force_logout" action app-wide.
                case 1: {
                    Activity activity = ActivityStack.getInstance().getTop();
                    if (!(activity instanceof MainActivity)) {
                        ActivityStack.getInstance().popTo(MainActivity.class);
                    }
                    Intent intent = new Intent();
                    intent.setAction("force_logout");
                    MyApplication.getInstance().sendBroadcast(intent);
                    break;
                }
                // What 0 opens the mobile login screen with isforcelogout set.
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
                // context, not an activity.
                case 0: {
                    Intent myIntent = new Intent(instance, LoginMobileActivity.class);
                    myIntent.putExtra("isforcelogout", true);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    instance.startActivity(myIntent);
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onTerminate() {
        // Releases the Sonic wrapper and the lifecycle callbacks before the superclass call. HMS
        // is torn down last, and only when LoginState reports HMS support.
        SonicWrapper.release();
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        super.onTerminate();
        if (LoginState.isHmsSupported()){
            HMSAgent.destroy();
        }
    }

    /**
     * 返回app是否存活的标志
     */
    public static boolean isAppAlive() {
        // Reports false whenever instance is null, whatever flag was set before.
        if (instance == null) {
            isAppAlive = false;
        }
        return isAppAlive;
    }

    /**
     * 设置app活动生命周期的标志.
     */
    public static void setAppAlive(boolean isAliveFlag) {
        // Whatever the null check sets, the final assignment always stores the given flag.
        if (instance == null) {
            isAppAlive = false;
        }
        isAppAlive = isAliveFlag;
    }

}
