/*
 * Checks the app's side of the web tab's page bridge under Robolectric. openTab launches
 * MainActivity, taps the third menu and takes the object registered as "android" on the tab's
 * WebView. js() then calls that object's annotated methods by reflection and drains the main
 * looper. Results are read from started intents, view visibility, toasts, dialogs and the WebView
 * shadow's last loaded URL or evaluated script. Backend answers for a test are seeded with
 * backend.server.put before openTab. Where the app waits on a background request, waitFor idles
 * the looper until the expected state appears.
 */
package com.talrevel.stock.activity.basic;

import com.teldavan.library.network.RequestContext;
import static android.os.Looper.getMainLooper;
import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.ixrira.TradeModule;
import cn.ixrira.data.ServerListManager;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.gallenia.libs.keyboard.ServerEntry;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.talrevel.stock.AskStockChatActivity;
import com.talrevel.stock.BbsActivity2;
import com.talrevel.stock.BrokerOpenActivity;
import com.talrevel.stock.FindPwdNewActivity;
import com.talrevel.stock.ForeignPortfolioActivity;
import com.talrevel.stock.NiuBaoPayActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.TradeVirtualActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.HotStockKitFragment;
import com.talrevel.stock.data.manager.LocalSelfStockManager;
import com.talrevel.stock.data.manager.StockTradeManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.strategy.rank.PaySuccessActivity;
import com.talrevel.stock.tool.DeviceUtil;
import com.talrevel.stock.tool.StockListHolder;
import com.talrevel.stock.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The web tab (热股锦囊) from the app's start: MainActivity, tap the third menu, then the page's calls
 * on the JS interface "android" that BasicVasWebFragment registers on its WebView, the stand-in
 * backend answering the requests. Robolectric's WebView runs no JavaScript, so the calls are made
 * as the WebView makes them: public @JavascriptInterface methods, by name and argument count; what
 * the app sends back to the page is the "javascript:" URL it loads or the script it evaluates.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTabBridgeTest {
    /**
     * The exact first address the tab loads: the page path with fromtype=104, followed by the app
     * parameters s, version and packtype. tabAddressesGetTheAppParamsBeforeTheAnchor shows the
     * same three parameters being added to other addresses.
     */
    private static final String TAB_URL = "https://h5.stocks.example/appinline/m-middle-short/index.html"
            + "?fromtype=104&s=android&version=1.0&packtype=3";

    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * controller, activity, webView and page are set only by openTab, so every helper below needs
     * openTab to have run first.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    /**
     * The object registered under the name "android". pageView casts it to Fragment, and the
     * anchor test reaches the tab's HotStockKitFragment as its parent, so its views include the
     * page's title bar and panels.
     */
    private Object page;

    @Before
    public void privacyAgreementAccepted() {
        // A stored agreement id means the app skips its privacy dialog on launch, so
        // ShadowDialog.getLatestDialog() only returns dialogs that a test itself triggers.
        prefs("app_settings").edit().putString("PRIVATE_AGREEMENT_ID", "1").commit();
    }

    @After
    public void closeTheApp() {
        // A test that never opened the tab has no controller. An activity that is already
        // destroyed is not stepped through pause, stop and destroy a second time.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Starts the app and taps 热股锦囊. */
    private void openTab() {
        // the privacy agreement was accepted before and no DK promo is on, so their dialogs stay away
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("PRIVATE_AGREEMENT_ID", "1").commit();
        // The backend answers the dkTip request with closetip "1". This is set before setup()
        // because the main screen asks for it while starting.
        backend.server.put("dkTip", Collections.singletonMap("closetip", "1"));
        // setup() runs create, start, postCreate, resume and makes the window visible, so the main
        // screen's start-up requests are already sent when the tab is tapped.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.menu3Layout).performClick();
        // Advancing the looper clock by one second runs delayed posts.
        // tabLoadsThePageWithTheAppParamsAndReloadsIt shows the tab's load of TAB_URL arriving
        // only after such a one-second wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        webView = activity.findViewById(R.id.webView);
        // Returns the object the fragment passed to addJavascriptInterface under "android". It is
        // null if the tab did not register one.
        page = shadowOf(webView).getJavascriptInterface("android");
        // Empties the queue of started screens, so each later nextStarted() returns only what the
        // test's own call started.
        while (nextStarted() != null) {
            // the permission request the main screen makes at start
        }
        // Robolectric keeps a separate queue for screens started for a result, and it is emptied
        // as well.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
    }

    /** The user as the login screen leaves them. */
    private void logIn() {
        // Writes the token and user id as the login screen stores them, then UserManager.init
        // builds the app's user state from them. After this, getUserToken answers "token-u1" and
        // trade intents carry key_userid "ngw_u1".
        prefs("user_info").edit().putString("usertoken", "token-u1").putString("userid", "u1").commit();
        UserManager.init(activity);
    }

    /** A call of the page: only public methods marked @JavascriptInterface reach Java. */
    private Object js(String name, Object... args) throws Exception {
        // Dispatches as the WebView does, by name and argument count. The first matching method in
        // getMethods() order is taken. Boxed arguments such as 1 are unboxed by invoke into int
        // parameters.
        for (Method method : page.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                Object answer = method.invoke(page, args);
                // Runs the main-thread work the call posted (loads, view changes, dialogs, started
                // screens) before the caller asserts. Work the app does on io threads still needs
                // waitFor.
                shadowOf(getMainLooper()).idle();
                return answer;
            }
        }
        // Reached when no public method has this name, argument count and annotation. A public
        // method without @JavascriptInterface ends here too.
        throw new AssertionError("the page cannot call " + name);
    }

    private View pageView(int id) {
        // Searches only the page fragment's own layout, and needs that fragment's view to exist.
        return ((Fragment) page).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) pageView(id)).getText().toString();
    }

    private String lastLoaded() {
        // Only the most recent loadUrl is kept, and the "javascript:" URLs the app loads to answer
        // the page count as loads too.
        return shadowOf(webView).getLastLoadedUrl();
    }

    private Intent nextStarted() {
        // Removes and returns the oldest intent the main screen started, or null when none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A screen started for a result (also taken off the list of started screens). */
    private ShadowActivity.IntentForResult nextStartedForResult() {
        // A start for a result is recorded in both queues, so its plain entry is dropped first.
        // The value is null if nothing was started for a result, and a plain start is then lost.
        nextStarted();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static ActivityRequestContext request(Intent intent) {
        // The app passes its request object as a Serializable extra under INIT_REQUEST. App
        // screens get an ActivityRequestContext, while the quote screen gets the library's
        // RequestContext (quoteRequest).
        return (ActivityRequestContext) intent.getSerializableExtra(SystemBasicActivity.INIT_REQUEST);
    }

    private static RequestContext quoteRequest(Intent intent) {
        return (RequestContext) intent.getSerializableExtra(SystemBasicActivity.INIT_REQUEST);
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** An app on the device that takes the action for the scheme (and MIME type, if given). */
    private static void install(String packageName, String action, String scheme, String type) throws Exception {
        // Registers an activity named packageName + ".Main". CATEGORY_DEFAULT is added because
        // implicit startActivity resolves only activities that declare it. A null scheme or type
        // leaves that part of the filter open.
        ComponentName app = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(action);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        if (type != null) {
            filter.addDataType(type);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static String dialogText(int id) {
        // Reads a view of the most recently created dialog, which may already be dismissed. It
        // throws NullPointerException if no dialog has been created or the id is absent.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void tabLoadsThePageWithTheAppParamsAndReloadsIt() throws Exception {
        openTab();
        assertEquals(TAB_URL, lastLoaded());

        // Right after the tap the article is still the last load, and one second later TAB_URL is
        // loaded again: the tab goes back to its own address after a delay.
        webView.loadUrl("https://h5.stocks.example/article.html");
        activity.findViewById(R.id.menu3Layout).performClick();
        assertEquals("https://h5.stocks.example/article.html", lastLoaded());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(TAB_URL, lastLoaded());

        js("refresh");
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // After initRefresh(1), a pause and resume with no change of login keeps the reload count
        // at 1. The resume that follows logIn raises it to 2.
        js("initRefresh", 1);
        controller.pause().resume();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        logIn();
        controller.pause().resume();
        assertEquals(2, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void pageSetsItsTitleAndCloseButtonShowsToastsAndLearnsTheApp() throws Exception {
        openTab();

        js("setWebTitle", "热股锦囊");
        assertEquals("热股锦囊", text(R.id.titleName));
        // initClose(0) hides the close button and setClosePage(true) shows it. closePage leaves
        // MainActivity running, because the tab sits inside the main screen.
        js("initClose", 0);
        assertEquals(View.GONE, pageView(R.id.titleClosePageBtn).getVisibility());
        js("setClosePage", true);
        assertEquals(View.VISIBLE, pageView(R.id.titleClosePageBtn).getVisibility());
        js("showToast", "已加入自选");
        assertEquals("已加入自选", ShadowToast.getTextOfLatestToast());
        js("closePage");
        assertFalse(activity.isFinishing());

        // These answers match the version=1.0 and packtype=3 parameters in TAB_URL. getScreenWidth
        // returns the display width in pixels as an Integer.
        assertEquals("1.0", js("getVersion"));
        assertEquals("3", js("getPacktype"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, js("getScreenWidth"));
    }

    @Test
    public void loginCallsOpenTheLoginScreenAndTokensAnswerThePage() throws Exception {
        openTab();

        js("login");
        Intent login = nextStarted();
        assertEquals("com.talrevel.stock.activity.login.LoginMobileActivity", target(login));
        // A guest's "login" opens the mobile login screen with request type 1. mobileLogin with
        // two arguments uses type 101 and carries the phone, and the five-argument form also
        // carries the relation name "INV8".
        assertEquals(1, request(login).getType());
        js("mobileLogin", "13800000000", "secret");
        login = nextStarted();
        assertEquals(101, request(login).getType());
        assertEquals("13800000000", request(login).getUserPhone());
        js("mobileLogin", "13800000000", "secret", "INV8", 2, 3);
        assertEquals("INV8", request(nextStarted()).getRelationName());
        js("autoMobileLogin", 104, "13900000000", "secret");
        login = nextStarted();
        assertEquals(104, request(login).getType());
        assertEquals("13900000000", request(login).getUserPhone());
        js("bindMobile");
        ShadowActivity.IntentForResult bind = nextStartedForResult();
        assertEquals(FindPwdNewActivity.class.getName(), target(bind.intent));
        // bindMobile is started for a result with request code 1004 and request type 2.
        assertEquals(1004, bind.requestCode);
        assertEquals(2, request(bind.intent).getType());

        assertEquals("", js("getUserToken"));
        logIn();
        assertEquals("token-u1", js("getUserToken"));
        js("login");
        // Once a user is logged in, "login" starts no screen.
        assertNull(nextStarted());
        JSONObject first = new JSONObject((String) js("getGMToken"));
        JSONObject second = new JSONObject((String) js("getGMToken"));
        assertEquals("token-u1", first.getString("niuguToken"));
        // Each getGMToken call raises flowno by one: if the first answer carries n, the next
        // carries n + 1.
        assertEquals(first.getInt("flowno") + 1, second.getInt("flowno"));

        // a link to another site: its page gets no token; back on the app's site it does
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // onPageStarted records which site is loading. While the other site is loading,
        // getUserToken answers "" and getGMToken has no niuguToken. Going back to
        // h5.stocks.example brings the token back.
        client.onPageStarted(webView, "https://ads.other.example/landing.html", null);
        assertEquals("", js("getUserToken"));
        assertFalse(new JSONObject((String) js("getGMToken")).has("niuguToken"));
        client.onPageStarted(webView, "https://h5.stocks.example/article.html", null);
        assertEquals("token-u1", js("getUserToken"));
    }

    @Test
    public void shareCallsSetTheShareButtonAndShareThroughTheChosenApp() throws Exception {
        // Makes only the smsto SENDTO action resolvable, so a share through channel 5 reaches an
        // app and a share through channel 1 finds none and shows the toast.
        install("com.android.mms", Intent.ACTION_SENDTO, "smsto", null);
        openTab();

        js("initShare", "https://h5.stocks.example/hot.html", "今日热股", "三只热股", 1, 2);
        // initShare with these arguments shows the share button in place of the refresh button,
        // and showShareBtn(0) swaps them back.
        assertEquals(View.VISIBLE, pageView(R.id.titleShareBtn).getVisibility());
        assertEquals(View.GONE, pageView(R.id.titleRefreshBtn).getVisibility());
        js("showShareBtn", 0);
        assertEquals(View.GONE, pageView(R.id.titleShareBtn).getVisibility());
        assertEquals(View.VISIBLE, pageView(R.id.titleRefreshBtn).getVisibility());

        js("startInviteFriend", "https://h5.stocks.example/invite.html", "邀你一起看热股", "https://h5.stocks.example/reg");
        assertEquals(View.VISIBLE, pageView(R.id.inviteLayout).getVisibility());
        pageView(R.id.msgBtn).performClick();
        assertEquals(View.GONE, pageView(R.id.inviteLayout).getVisibility());
        // The SMS is started through the application context, so it is read from the application's
        // queue rather than the activity's.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The body is built from the invite title, the description given earlier to initShare
        // ("三只热股") and the invite URL, joined by newlines.
        assertEquals("邀你一起看热股\n三只热股\nhttps://h5.stocks.example/invite.html", sms.getStringExtra("sms_body"));

        js("share", "", "热股速递", "https://h5.stocks.example/fast.html", 5);
        sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With an empty first argument the body holds only the title and URL, two lines in all.
        assertEquals("热股速递\nhttps://h5.stocks.example/fast.html", sms.getStringExtra("sms_body"));
        js("share", "", "热股速递", "https://h5.stocks.example/fast.html", 1);
        assertEquals("未安装该应用，无法分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stockCallsOpenTheQuoteScreenAndChangeMyStocks() throws Exception {
        openTab();
        String quoteScreen = "com.teldavan.library.ui.stock.QuoteDetailStockActivity";

        js("toQuote", "浦发银行", "1001", "600000", "1");
        Intent quote = nextStarted();
        assertEquals(quoteScreen, target(quote));
        assertEquals("1001", quoteRequest(quote).getInnerCode());
        assertEquals("浦发银行", quoteRequest(quote).getStockName());
        // With only a name and code, the inner code is looked up in StockListHolder.stockList.
        // With no entry nothing is started.
        js("toQuote", "招商银行", "600036");
        assertNull(nextStarted());
        StockListHolder.stockList.add("sh1002,招商银行,ZSYH,600036,1");
        js("toQuote", "招商银行", "600036");
        quote = nextStarted();
        assertEquals(quoteScreen, target(quote));
        assertEquals("600036", quoteRequest(quote).getStockCode());
        // After the entry "sh1002,招商银行,ZSYH,600036,1" is added, the same call finds code 600036 in
        // the fourth field and takes 1002 from the first field, without its "sh".
        assertEquals("1002", quoteRequest(quote).getInnerCode());
        js("toATQuoteDetails", "1003", "00700", "腾讯控股", "5");
        assertEquals(quoteScreen, target(nextStarted()));
        js("toStockPage", "sz000001", "000001", "平安银行", "2");
        assertEquals(quoteScreen, target(nextStarted()));
        js("toQuoteNew", "平安银行", "000001", "", "2", "web");
        assertEquals(quoteScreen, target(nextStarted()));

        // State 0 adds 600000 to the local list of watched stocks and state 1 removes it.
        js("updateMyStockState", "600000", 0);
        assertTrue(LocalSelfStockManager.isLocalSelf("600000", 0));
        js("updateMyStockState", "600000", 1);
        assertFalse(LocalSelfStockManager.isLocalSelf("600000", 0));
    }

    @Test
    public void stocksListShowsTheRecordButtonThatOpensTheRecordsAfterLogin() throws Exception {
        openTab();

        js("toStocksList", "https://h5.stocks.example/records.html", "1");
        // A non-empty URL shows the record button labelled 认购记录. A guest's tap opens the login
        // screen, a logged-in user's tap loads that URL, and an empty URL hides the button.
        assertEquals(View.VISIBLE, pageView(R.id.recordTxtRlayout).getVisibility());
        assertEquals("认购记录", text(R.id.recordTxt));
        pageView(R.id.recordTxtRlayout).performClick();
        assertEquals("com.talrevel.stock.activity.login.LoginMobileActivity", target(nextStarted()));
        logIn();
        pageView(R.id.recordTxtRlayout).performClick();
        assertEquals("https://h5.stocks.example/records.html", lastLoaded());
        js("toStocksList", "", "1");
        assertEquals(View.GONE, pageView(R.id.recordTxtRlayout).getVisibility());
    }

    @Test
    public void coursePaymentResultCallsThePageAndShowsThePaidCourse() throws Exception {
        // the stand-in knows no payment by itself: this test's own call marks course 4357 paid
        Map<String, Object> paid = new HashMap<>();
        // Course 4357's payment result: status "1", the dialog title and content, and an empty
        // phone number.
        paid.put("paystatus", "1");
        paid.put("title", "支付成功");
        paid.put("content", "课程已开通");
        paid.put("telphone", "");
        backend.server.put("payResults", Collections.singletonMap("4357", paid));
        openTab();
        js("toNiuBaoPayment", "88", 2);
        // toNiuBaoPayment asks for login first. Once logged in it opens NiuBaoPayActivity with the
        // id and with the type converted to the string "2".
        assertEquals("com.talrevel.stock.activity.login.LoginMobileActivity", target(nextStarted()));
        logIn();
        js("toNiuBaoPayment", "88", 2);
        Intent niubao = nextStarted();
        assertEquals(NiuBaoPayActivity.class.getName(), target(niubao));
        assertEquals("88", niubao.getStringExtra("id"));
        assertEquals("2", niubao.getStringExtra("type"));

        js("toCoursePayment", "4357", "1");
        // The wallet result arrives as a "course_wxpay_result" broadcast. A result of 0 is passed
        // to the page as coursePaymentCallBack with type 0.
        activity.sendBroadcast(new Intent("course_wxpay_result").putExtra("result", 0));
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:coursePaymentCallBack({\"type\":0})", lastLoaded());
        // The result dialog appears only after the backend's payResults answer has come back on a
        // background thread, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付成功", dialogText(R.id.dialogUtilTitle));
        assertEquals("课程已开通", dialogText(R.id.dialogUtilContent));
        // With an empty phone number the confirm button reads 确定.
        assertEquals("确定", dialogText(R.id.dialogUtilConfirm));
    }

    @Test
    public void paymentResultRules() throws Exception {
        Map<String, Object> failed = new HashMap<>();
        failed.put("paystatus", "0");
        failed.put("title", "支付失败");
        failed.put("content", "请联系客服");
        failed.put("telphone", "4008001234");
        Map<String, Object> pending = new HashMap<>(failed);
        pending.put("paystatus", "2");
        pending.put("title", "支付处理中");
        Map<String, Object> results = new HashMap<>();
        results.put("1", failed);
        results.put("2", pending);
        backend.server.put("payResults", results);
        openTab();
        logIn();

        js("toCoursePayment", "1", "1");
        activity.sendBroadcast(new Intent("course_wxpay_result").putExtra("result", -2));
        // A result of -2 gives the page no callback, so the last load is still TAB_URL.
        shadowOf(getMainLooper()).idle();
        assertEquals(TAB_URL, lastLoaded());
        activity.sendBroadcast(new Intent("course_wxpay_result").putExtra("result", 0));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // With a phone number present the confirm button reads 关闭, and the phone view dials that
        // number through the application context.
        assertEquals("关闭", dialogText(R.id.dialogUtilConfirm));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogUtilPhone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:4008001234", dial.getDataString());

        Dialog failedDialog = ShadowDialog.getLatestDialog();
        js("toCoursePayment", "2", "1");
        activity.sendBroadcast(new Intent("course_wxpay_result").putExtra("result", 0));
        // The failed dialog may still be the latest one, so the wait is for a different dialog
        // instead of any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != failedDialog);
        assertEquals("支付处理中", dialogText(R.id.dialogUtilTitle));
        // Pending status 2 hides the phone view even though this result carries the same number as
        // the failed one.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialogUtilPhone).getVisibility());

        // After isStrategyRankCourse, a successful payment opens PaySuccessActivity instead of
        // calling the backend for a dialog.
        js("isStrategyRankCourse");
        activity.sendBroadcast(new Intent("course_wxpay_result").putExtra("result", 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(PaySuccessActivity.class.getName(), target(nextStarted()));
    }

    @Test
    public void securitiesLoginAsksForTheBrokerListAndOpensTheBrokersTradeLogin() throws Exception {
        openTab();
        js("toStockSecuritiesLogin", "1", "0");
        assertEquals("com.talrevel.stock.activity.login.LoginMobileActivity", target(nextStarted()));
        logIn();

        js("toStockSecuritiesLogin", "1", "0");
        // The broker list is fetched in the background. peekNextStartedActivity waits without
        // removing the intent, so nextStarted() can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent trade = nextStarted();
        assertEquals(TradeModule.class.getName(), target(trade));
        assertEquals("0", trade.getStringExtra("key_pagetype"));
        // The trade user id is "ngw_" followed by the app user id u1.
        assertEquals("ngw_u1", trade.getStringExtra("key_userid"));
    }

    @Test
    public void openOneAccountStartsTheTradeRegisterPageAndThenTheBrokersAccountOpening() throws Exception {
        openTab();
        logIn();

        js("toOpenOneAccount", "1", "https://kh.broker.example/app.apk", "ngw", "com.broker.kh", "brokerkh://");
        ShadowActivity.IntentForResult open = nextStartedForResult();
        assertEquals(TradeModule.class.getName(), target(open.intent));
        // Channel "1" opens TradeModule for a result with page type 1000 and login type 1.
        assertEquals("1000", open.intent.getStringExtra("key_pagetype"));
        assertEquals("ngw_u1", open.intent.getStringExtra("key_userid"));
        assertEquals(1, open.intent.getIntExtra("key_logintype", 0));
        // TradeModule is given an SMS server entry before it is built, so its register page with
        // the code button can be shown.
        ServerListManager.smsServer = new ServerEntry("短信站", "localhost:1", "测试", "sms");
        TradeModule module = Robolectric.buildActivity(TradeModule.class, open.intent).setup().get();
        assertTrue(module.findViewById(module.getResources().getIdentifier("regist_btn_getcode", "id",
                module.getPackageName())) != null);

        ShadowLog.clear();
        // A CODE_RESULT coming back from TradeModule makes the app log the channel under the tag
        // SJKH.
        shadowOf(activity).receiveResult(open.intent, TradeModule.CODE_RESULT, null);
        assertEquals("account opening not available in the stand-in: channel=ngw",
                ShadowLog.getLogsForTag("SJKH").get(0).msg);

        js("toOpenOneAccount", "7", "", "ngw", "", "");
        open = nextStartedForResult();
        assertEquals(BrokerOpenActivity.class.getName(), target(open.intent));
        // Channel "7" opens BrokerOpenActivity for a result with request code 2.
        assertEquals(2, open.requestCode);
        js("toOpenAccount");
        assertEquals(BrokerOpenActivity.class.getName(), target(nextStarted()));
    }

    @Test
    public void virtualTradeCallsOpenTheTradePagesAfterLogin() throws Exception {
        openTab();
        js("toVirtualAccount", "t1", "u1");
        assertEquals("com.talrevel.stock.activity.login.LoginMobileActivity", target(nextStarted()));
        logIn();

        js("toVirtualABuy", "1", "浦发银行", "600000", "1", 2);
        assertEquals(TradeActivity.class.getName(), target(nextStarted()));
        js("toVirtualABuy", "3", "某基金", "500001", "1", 1);
        // With these arguments (type "3", last argument 1) no trade screen is started.
        assertNull(nextStarted());
        js("toVirtualAccount", "t1", "u1");
        Intent account = nextStarted();
        assertEquals(TradeVirtualActivity.class.getName(), target(account));
        TradeVirtualActivity virtual = Robolectric.buildActivity(TradeVirtualActivity.class, account).setup().get();
        // The virtual account screen fills in its total asset from a backend answer, and
        // 1000000.00 is the figure the test expects.
        waitFor(() -> "总资产 1000000.00".equals(((TextView) virtual.findViewById(R.id.tradeVirtualTotalAsset)).getText().toString()));
        js("toVirtualForeignAccount", "t2");
        assertEquals(ForeignPortfolioActivity.class.getName(), target(nextStarted()));
        js("toMyVirtualForeignAccount", "f9");
        assertEquals(HKTradeActivity.class.getName(), target(nextStarted()));
        // toMyVirtualForeignAccount stores the fund id and trade type 1 in StockTradeManager's
        // static fields before opening HKTradeActivity.
        assertEquals("f9", StockTradeManager.virtualFundId);
        assertEquals(1, StockTradeManager.tradeType);
    }

    @Test
    public void communityCallsOpenTheirPagesAndSubscribingAnswersThePage() throws Exception {
        openTab();
        js("goBbsMain");
        assertEquals(BbsActivity2.class.getName(), target(nextStarted()));
        js("sendTopic");
        assertEquals("com.talrevel.stock.activity.login.LoginMobileActivity", target(nextStarted()));
        logIn();
        js("sendTopic");
        assertEquals(StockTalkActivity.class.getName(), target(nextStarted()));
        js("toClinicShares", "600000", "u9", "老王");
        assertEquals(AskStockChatActivity.class.getName(), target(nextStarted()));

        js("subscribeGenius", "g1");
        // A successful subscription answers the page with subscribeGeniusData(1) and shows a
        // dialog. Subscribing to g1 a second time shows 已订阅.
        waitFor(() -> "javascript:subscribeGeniusData(1)".equals(lastLoaded()));
        assertEquals("订阅成功", dialogText(R.id.dialogUtilTitle));
        assertEquals("您已订阅该牛人的动态", dialogText(R.id.dialogUtilContent));
        js("subscribeGenius", "g1");
        waitFor(() -> "已订阅".equals(dialogText(R.id.dialogUtilTitle)));
    }

    @Test
    public void aGuestIsRefusedAndAPaidGeniusOffersItsPage() throws Exception {
        openTab();
        js("subscribeGenius", "g1");
        // A guest gets subscribeGeniusData(0) and a login prompt.
        waitFor(() -> "javascript:subscribeGeniusData(0)".equals(lastLoaded()));
        assertEquals("请先登录", dialogText(R.id.dialogUtilContent));
        logIn();

        js("subscribeGenius", "g2");
        // For g2 the backend's answer asks for a paid service, and confirming opens WebActivity on
        // the vip page given in the reply.
        waitFor(() -> "订阅需开通".equals(dialogText(R.id.dialogUtilTitle)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogUtilConfirm).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), target(web));
        assertEquals("https://h5.stocks.example/vip.html", request(web).getUrl());
    }

    @Test
    public void fileChooserTakesAPhotoFromTheGalleryAndUploadFinishedDeletesIt() throws Exception {
        openTab();
        List<Uri[]> chosen = new ArrayList<>();
        ValueCallback<Uri[]> callback = chosen::add;

        // The first call opens the picture panel and returns true. A second call while the panel
        // is open returns false.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));
        assertEquals(View.VISIBLE, pageView(R.id.selectPicLayout).getVisibility());
        assertFalse(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));
        pageView(R.id.choosePhotoBtn).performClick();
        assertEquals(View.GONE, pageView(R.id.selectPicLayout).getVisibility());
        ShadowActivity.IntentForResult pick = nextStartedForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked file is handed to the page's callback as a file Uri, and uploadImageFinished
        // deletes that file.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        File uploaded = new File(chosen.get(0)[0].getPath());
        assertTrue(uploaded.exists());
        js("uploadImageFinished");
        assertFalse(uploaded.exists());

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        pageView(R.id.cancelChoose).performClick();
        // Cancelling gives the callback null, the second value it has received, and hides the
        // panel.
        assertEquals(2, chosen.size());
        assertNull(chosen.get(1));
        assertEquals(View.GONE, pageView(R.id.selectPicLayout).getVisibility());
    }

    @Test
    public void pdfCallsDownloadTheFileOpenItAndTellThePage() throws Exception {
        install("com.pdf.reader", Intent.ACTION_VIEW, "file", "application/pdf");
        openTab();
        String url = "http://127.0.0.1:" + backend.server.port() + "/files/report.pdf";

        js("openPDF", "annual", url);
        // The PDF is downloaded in the background into FileHelper.getPdfDir() under the given name
        // plus ".pdf". The app then renames the page's title and starts the installed reader with
        // type application/pdf.
        waitFor(() -> "javascript:changePdfTitle('annual')".equals(lastLoaded()));
        assertTrue(new File(FileHelper.getPdfDir(), "annual.pdf").length() > 0);
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/pdf", reader.getType());

        // switchPdfName answers "" while the file is missing and {"didDownload":"1"} once it
        // exists. openSpeedPdf asks for confirmation before it downloads.
        assertEquals("", js("switchPdfName", "prospectus"));
        js("openSpeedPdf", "prospectus", url);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> new File(FileHelper.getPdfDir(), "prospectus.pdf").length() > 0);
        assertEquals("{\"didDownload\":\"1\"}", js("switchPdfName", "prospectus"));
    }

    @Test
    public void linksDownloadsCopyAndPhoneGoToTheirApps() throws Exception {
        openTab();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Ordinary web links stay in the WebView. tel: and mailto: links are handed to other apps.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h5.stocks.example/next.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4008001234"));
        assertEquals("tel:4008001234", nextStarted().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@stocks.example"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        shadowOf(webView).getDownloadListener().onDownloadStart("https://h5.stocks.example/app.apk", "", "",
                "application/vnd.android.package-archive", 100);
        // Only an APK download is passed to another app; the zip with an empty MIME type starts
        // nothing.
        assertEquals("https://h5.stocks.example/app.apk", nextStarted().getDataString());
        shadowOf(webView).getDownloadListener().onDownloadStart("https://h5.stocks.example/a.zip", "", "", "", 100);
        assertNull(nextStarted());

        js("copy", "600000");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("600000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        js("telPhone", "4008001234");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // The app-scheme payment link is opened outside and the main screen finishes.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=wx1"));
        assertEquals("weixin://wap/pay?prepayid=wx1", nextStarted().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoScanTakesTheIdCardPictureAndSendsTheScanToThePage() throws Exception {
        openTab();

        assertEquals("", js("toAutoScan", "front"));
        ShadowActivity.IntentForResult scan = nextStartedForResult();
        assertEquals(CameraActivity.class.getName(), target(scan.intent));
        assertEquals("IDCardFront", scan.intent.getStringExtra("contentType"));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, scan.intent).setup().get();
        // The camera screen's own result is passed back unchanged, and the app sends it to the
        // page through evaluateJavascript.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(getMainLooper()).idle();

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The script carries the picture as Base64 and the error 识别失败. "back" asks for IDCardBack,
        // while "side" starts nothing.
        assertTrue(script, script.matches("javascript:getScanData\\(\\{\"image\":\"[A-Za-z0-9+/=]+\", \"error\":\"识别失败\"}\\)"));
        js("toAutoScan", "back");
        assertEquals("IDCardBack", nextStartedForResult().intent.getStringExtra("contentType"));
        js("toAutoScan", "side");
        assertNull(nextStartedForResult());
    }

    @Test
    public void forcedLogoutNoticeForThisDeviceShowsTheDialogAndRestartsTheMainScreen() throws Exception {
        openTab();
        String notice = "{\"type\":\"1\",\"imei\":\"%s\",\"content\":\"您的账号已在其他设备登录\"}";
        CustomNotification thisDevice = new CustomNotification();
        thisDevice.setContent(new JSONObject().put("msg", String.format(notice, DeviceUtil.getImei())).toString());
        CustomNotification otherDevice = new CustomNotification();
        otherDevice.setContent(new JSONObject().put("msg", String.format(notice, "other-device")).toString());

        // Before onQuShiWenYingLogin a notice for this device shows no dialog. Afterwards a notice
        // naming another device is still ignored.
        NIMClient.deliverCustomNotification(thisDevice);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        js("onQuShiWenYingLogin");
        NIMClient.deliverCustomNotification(otherDevice);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        NIMClient.deliverCustomNotification(thisDevice);
        shadowOf(getMainLooper()).idle();

        // A notice carrying this device's imei shows its content, and confirming it finishes the
        // activity and starts MainActivity again.
        assertEquals("您的账号已在其他设备登录", dialogText(R.id.chatCustomDialogMessage));
        ShadowDialog.getLatestDialog().findViewById(R.id.chatCustomDialogConfirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), target(nextStarted()));
    }

    @Test
    public void tabAddressesGetTheAppParamsBeforeTheAnchor() {
        openTab();
        HotStockKitFragment tab = (HotStockKitFragment) ((Fragment) page).getParentFragment();

        tab.loadUrl("https://h5.stocks.example/kit.html#top");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The app parameters go before the "#top" anchor, after "?" when the address has no query
        // and after "&" when it already has one (tab=2).
        assertEquals("https://h5.stocks.example/kit.html?s=android&version=1.0&packtype=3#top", lastLoaded());
        tab.loadUrl("https://h5.stocks.example/kit.html?tab=2#top");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("https://h5.stocks.example/kit.html?tab=2&s=android&version=1.0&packtype=3#top", lastLoaded());
    }
}
