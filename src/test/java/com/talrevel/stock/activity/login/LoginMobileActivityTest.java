/*
 * Drives the mobile-number login screen under Robolectric, with the backend rule answering its
 * requests. Each test reaches LoginMobileActivity the way the app does: the me tab, a web page's
 * JS bridge, the forced-logout dialog, or a hand-built type-6 request. It then walks the mobile
 * step and the code step, and checks the screen, UserManager, toasts, started intents and bus
 * posts. Helpers follow one pattern: click, idle the main looper, then waitFor a condition that
 * the async reply makes true. EventBus and RxBus subscriptions made by a test are removed in
 * tearDown so they cannot reach later tests.
 */
package com.talrevel.stock.activity.login;

import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.BasicVasWebFragment;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.fragment.trade.TradeRefreshEvent;
import com.talrevel.stock.fragment.trade.TradeStateEvent;
import com.talrevel.stock.network.HttpRequester;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginMobileActivityTest {
    /**
     * BOUND is the number the backend answers as an existing user: sendCode expects boundUser true
     * for it, and logging in yields token user-10001-token.
     */
    private static final String BOUND = "13800138000";
    /**
     * NEW_USER gets boundUser false, so its login goes through the registration-agreement dialog.
     */
    private static final String NEW_USER = "13900139000";

    /**
     * Each test gets a fresh backend whose server records the SMS codes it sends and takes canned
     * answers through put.
     */
    @Rule
    public StandInBackend backend = new StandInBackend();

    /** Keeps the EventBus events the login posts. */
    public static class Events {
        /**
         * Kept in arrival order; tests check only the first entry, which tells a finished login
         * (TradeStateEvent) from a given-up one (TradeRefreshEvent).
         */
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onEvent(TradeStateEvent event) {
            received.add(event);
        }

        @Subscribe
        public void onEvent(TradeRefreshEvent event) {
            received.add(event);
        }
    }

    private final Events events = new Events();
    /**
     * Maps each tag passed to listen to every String posted under it; a tag nobody listened to
     * maps to null.
     */
    private final Map<String, List<String>> rxBus = new HashMap<>();

    @After
    public void tearDown() {
        // Drops every tag that listen subscribed. EventBus is registered only by tests that check
        // events, so it is unregistered only when registered.
        RxBus.getDefault().unregister(this);
        if (EventBus.getDefault().isRegistered(events)) {
            EventBus.getDefault().unregister(events);
        }
    }

    /**
     * Call before the action that posts; a second call for the same tag replaces its list, so
     * earlier posts are lost.
     */
    private void listen(String... tags) {
        for (String tag : tags) {
            List<String> posted = new ArrayList<>();
            rxBus.put(tag, posted);
            RxBus.getDefault().subscribe(this, tag, (RxBus.Callback<String>) posted::add);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Asserts that the app really started the login screen, then builds it from that same intent
     * so its extras reach onCreate.
     */
    private static LoginMobileActivity open(Intent intent) {
        assertNotNull(intent);
        assertEquals(LoginMobileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginMobileActivity.class, intent).setup().get();
    }

    /** MainActivity → 我的 → the login prompt under the avatar. */
    private static LoginMobileActivity openFromMeTab() {
        MainActivity main = startMain();
        main.findViewById(R.id.menu5Layout).performClick();
        // Idling lets the me page attach before the avatar is tapped; while logged out, that tap
        // starts the login screen.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.user_img).performClick();
        return open(shadowOf(app()).getNextStartedActivity());
    }

    /** MainActivity → 热股锦囊, whose web page calls the JS bridge. */
    private static BasicVasWebFragment webPage() {
        MainActivity main = startMain();
        main.findViewById(R.id.menu3Layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Searches only the child fragments of tabs that are added, and fails the test when none
        // is the web fragment.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.isAdded()) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (child instanceof BasicVasWebFragment) {
                        return (BasicVasWebFragment) child;
                    }
                }
            }
        }
        throw new AssertionError("no web page");
    }

    /** The code a web page has had sent to the mobile (448) before it calls the bridge. */
    private String codeSentByAPage(String mobile) {
        // Sends request 448 directly with smsType 29 and empty callbacks, as the page would, then
        // polls the server's record until a code exists for that mobile.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("mobile", mobile));
        params.add(new KeyValueData("smsType", 29));
        HttpRequester.request(448, params, result -> { }, error -> { });
        waitFor(() -> backend.server.smsCode(mobile) != null);
        return backend.server.smsCode(mobile);
    }

    /** A tap on a view bound by ButterKnife: its debouncing lets the next tap through once the looper runs. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The code layout appears only after an async reply, so the helper waits for it instead of
     * asserting at once.
     */
    private static void mobileStep(LoginMobileActivity login, String mobile) {
        type(login, R.id.edit_login_mobile, mobile);
        click(login, R.id.btnMobileSubmit);
        waitFor(() -> shown(login, R.id.login_code_layout));
    }

    /** Sends the code and waits for 448's answer to reach the screen (a bound user's is boundUser 1). */
    private String sendCode(LoginMobileActivity login, String mobile) {
        click(login, R.id.tv_code_verify);
        // Waiting on the code alone could end before the 448 answer sets boundUser. The second
        // check ends the wait only once the flag matches the number: true for BOUND, false for
        // NEW_USER.
        waitFor(() -> backend.server.smsCode(mobile) != null && login.boundUser == mobile.equals(BOUND));
        return backend.server.smsCode(mobile);
    }

    private static void clickSpan(TextView view) {
        // Clicks the first ClickableSpan in the text and throws if the text has none.
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class);
        spans[0].onClick(view);
    }

    private static ActivityRequestContext request(Intent intent) {
        // Returns null when the intent carries no INIT_REQUEST extra.
        return (ActivityRequestContext) intent.getSerializableExtra(SystemBasicActivity.INIT_REQUEST);
    }

    @Test
    public void mobileStepMovesToTheCodeStep() {
        LoginMobileActivity login = openFromMeTab();
        assertTrue(shown(login, R.id.login_mobile_layout));
        // The agreement box starts ticked, so the other tests pass the mobile step without
        // touching it.
        assertTrue(((CheckBox) login.findViewById(R.id.login_agree_btn)).isChecked());

        mobileStep(login, BOUND);

        assertFalse(shown(login, R.id.login_mobile_layout));
        assertEquals(BOUND, ((TextView) login.findViewById(R.id.login_mobile_text)).getText().toString());
    }

    @Test
    public void mobileStepRefusesAWrongNumberOrAnUntickedAgreement() {
        LoginMobileActivity login = openFromMeTab();
        // These are paired by index with the box unticked. An empty number gets the first refusal,
        // ten digits get the format refusal, and a valid number reaches the agreement refusal. The
        // number is therefore checked before the agreement.
        String[] mobiles = {"", "1380013800", BOUND};
        String[] refusals = {"请输入手机号", "手机号格式有误", "请阅读服务协议"};
        ((CheckBox) login.findViewById(R.id.login_agree_btn)).setChecked(false);
        for (int i = 0; i < mobiles.length; i++) {
            type(login, R.id.edit_login_mobile, mobiles[i]);
            click(login, R.id.btnMobileSubmit);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
        }
        // Repeated waits give work queued by the refused taps a chance to run before checking that
        // the screen stayed on the mobile step.
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
        }
        assertTrue(shown(login, R.id.login_mobile_layout));
    }

    @Test
    public void sendCodeShowsA60SecondCountdown() {
        LoginMobileActivity login = openFromMeTab();
        mobileStep(login, BOUND);

        String code = sendCode(login, BOUND);

        // The code is six digits, and the countdown starts at 60 seconds.
        assertTrue(code.matches("\\d{6}"));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.tv_code_verify).getVisibility());
        assertEquals("60s后重发", ((TextView) login.findViewById(R.id.countdown_left_progress)).getText().toString());
        // After 30 seconds, the countdown reads 30. After 31 more (61 in total, past 60), the
        // resend link is back and the countdown is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s后重发", ((TextView) login.findViewById(R.id.countdown_left_progress)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(shown(login, R.id.tv_code_verify));
        assertEquals(View.GONE, login.findViewById(R.id.countdown_left_progress).getVisibility());
    }

    @Test
    public void codeStepStoresTheUserAndReturnsToTheMainScreen() {
        // Registered before the screen opens so that the event posted on login is caught.
        EventBus.getDefault().register(events);
        LoginMobileActivity login = openFromMeTab();
        mobileStep(login, BOUND);
        type(login, R.id.edit_verify_code, sendCode(login, BOUND));

        click(login, R.id.btnLoginSubmit);
        // Finishing is the signal that the login reply has been handled and the user stored.
        waitFor(login::isFinishing);

        assertEquals("user-10001-token", UserManager.getUserToken());
        assertEquals("10001", UserManager.getUserId());
        assertEquals(BOUND, UserManager.getMobile(login));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.received.get(0) instanceof TradeStateEvent);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        LoginMobileActivity login = openFromMeTab();
        mobileStep(login, BOUND);
        String code = sendCode(login, BOUND);
        // Types a code that surely differs from the sent one: 000000, or 111111 if the sent code
        // happens to be 000000.
        type(login, R.id.edit_verify_code, code.equals("000000") ? "111111" : "000000");

        click(login, R.id.btnLoginSubmit);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(UserManager.isLogin());
        assertFalse(login.isFinishing());
        assertTrue(shown(login, R.id.login_code_layout));
        // No progress dialog may still be showing after the refusal.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        // An empty code is refused on the screen itself, so the toast is asserted without waiting.
        type(login, R.id.edit_verify_code, "");
        click(login, R.id.btnLoginSubmit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageLoginPostsMobileLoginOrMobileLoginFailed() {
        listen("MOBILE_LOGIN", "MOBILE_LOGIN_FAILED");
        BasicVasWebFragment page = webPage();
        String code = codeSentByAPage(BOUND);

        // A wrong code through the bridge with type 102 opens the login screen with its form
        // hidden; it finishes on the refusal and posts "0" once on MOBILE_LOGIN_FAILED.
        page.autoMobileLogin(102, BOUND, code.equals("000000") ? "111111" : "000000");
        LoginMobileActivity refused = open(shadowOf(app()).getNextStartedActivity());
        assertEquals(View.GONE, refused.findViewById(R.id.fullLayout).getVisibility());
        waitFor(refused::isFinishing);
        assertEquals(Collections.singletonList("0"), rxBus.get("MOBILE_LOGIN_FAILED"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The right code posts "1" once on MOBILE_LOGIN and stores the bound user's token.
        page.autoMobileLogin(102, BOUND, code);
        LoginMobileActivity login = open(shadowOf(app()).getNextStartedActivity());
        waitFor(login::isFinishing);
        assertEquals(Collections.singletonList("1"), rxBus.get("MOBILE_LOGIN"));
        assertEquals("user-10001-token", UserManager.getUserToken());
    }

    @Test
    public void type6OpensTheWebPageWithTheToken() {
        // No screen in the tree opens type 6: it is started with the request the screen reads.
        startMain();
        ActivityRequestContext request = new ActivityRequestContext();
        request.setType(6);
        // The url ends with usertoken=, so the screen appends the token after login and the web
        // page receives usertoken=user-10001-token.
        request.setUrl("https://h5.stocks.example/activity.html?usertoken=");
        LoginMobileActivity login = open(new Intent(app(), LoginMobileActivity.class)
                .putExtra(SystemBasicActivity.INIT_REQUEST, request));
        mobileStep(login, BOUND);
        type(login, R.id.edit_verify_code, sendCode(login, BOUND));

        click(login, R.id.btnLoginSubmit);
        waitFor(login::isFinishing);

        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.stocks.example/activity.html?usertoken=user-10001-token", request(web).getUrl());
    }

    @Test
    public void unboundUserAcceptsTheRegistrationAgreementFirst() {
        LoginMobileActivity login = openFromMeTab();
        mobileStep(login, NEW_USER);
        type(login, R.id.edit_verify_code, sendCode(login, NEW_USER));

        click(login, R.id.btnLoginSubmit);
        // For an unbound number, the login tap shows the registration-agreement dialog instead of
        // logging in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.info);
        assertEquals("我已阅读并同意\"晨光财经注册协议\"", message.getText().toString());
        // The span only opens the agreement page; the user stays logged out until the dialog is
        // confirmed.
        clickSpan(message);
        Intent agreement = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://h5.stocks.example/agreement/reg-relief.html", request(agreement).getUrl());
        assertFalse(UserManager.isLogin());

        dialog.findViewById(R.id.sure).performClick();
        waitFor(login::isFinishing);
        assertTrue(UserManager.isLogin());
        // Confirming registers a new account, so its token differs from the bound user's.
        assertFalse("user-10001-token".equals(UserManager.getUserToken()));
        MainActivity main = startMain(); // the me tab names the new user after the mobile, masked
        main.findViewById(R.id.menu5Layout).performClick();
        // The masking keeps the first two and last two digits: 13900139000 has 11 digits, so 7
        // become stars, giving 13*******00.
        waitFor(() -> "13*******00".equals(((TextView) main.findViewById(R.id.userName)).getText().toString()));
    }

    @Test
    public void serviceAgreementLinkOpensThe450PageOrTheFixedOne() {
        LoginMobileActivity login = openFromMeTab();
        mobileStep(login, BOUND); // an answer later than 450's
        clickSpan(login.findViewById(R.id.tv_bottom_tips));
        Intent agreement = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://h5.stocks.example/agreement/reg-relief.html", request(agreement).getUrl());

        // With regRelief empty in the server's answer, the link falls back to the fixed
        // registration page.
        backend.server.put("regRelief", "");
        LoginMobileActivity again = openFromMeTab();
        mobileStep(again, BOUND);
        clickSpan(again.findViewById(R.id.tv_bottom_tips));
        assertEquals("https://h5.brokerage.example/agreement/register.html",
                request(shadowOf(app()).getNextStartedActivity()).getUrl());
    }

    @Test
    public void freeDkLoginCollectsTheDkAndClosesTheGuide() {
        listen("CLOSE_QUANT_GUIDE", "REFRESH_QUANT_GUIDE");
        BasicVasWebFragment page = webPage();

        // Without a type, the bridge login still collects the dk; success posts "1" once on
        // CLOSE_QUANT_GUIDE and nothing on REFRESH_QUANT_GUIDE.
        page.mobileLogin(BOUND, codeSentByAPage(BOUND));
        LoginMobileActivity login = open(shadowOf(app()).getNextStartedActivity());
        waitFor(login::isFinishing);

        assertEquals(Collections.singletonList("1"), rxBus.get("CLOSE_QUANT_GUIDE"));
        assertTrue(rxBus.get("REFRESH_QUANT_GUIDE").isEmpty());
    }

    @Test
    public void refusedDkCollectAsks519WhetherTheUserHasTheDk() {
        listen("CLOSE_QUANT_GUIDE", "REFRESH_QUANT_GUIDE");
        // A freeDk answer with open false makes the collect fail: the guide is refreshed and the
        // server's toast is shown.
        Map<String, Object> closed = new HashMap<>();
        closed.put("courseid", "4357");
        closed.put("open", false);
        backend.server.put("freeDk", closed);
        BasicVasWebFragment page = webPage();

        page.autoMobileLogin(104, BOUND, codeSentByAPage(BOUND));
        LoginMobileActivity login = open(shadowOf(app()).getNextStartedActivity());
        waitFor(login::isFinishing);
        assertEquals(Collections.singletonList("1"), rxBus.get("REFRESH_QUANT_GUIDE"));
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());

        // Once the server lists the token as a dk buyer, the refused collect is followed by a
        // check that finds the dk, and the guide is closed.
        backend.server.put("dkBuyers", Collections.singletonList("user-10001-token"));
        // Logs out first so the second bridge call performs a full login again.
        UserManager.cancelLogin(app());
        page.autoMobileLogin(104, BOUND, codeSentByAPage(BOUND));
        LoginMobileActivity buyer = open(shadowOf(app()).getNextStartedActivity());
        waitFor(buyer::isFinishing);
        assertEquals(Collections.singletonList("1"), rxBus.get("CLOSE_QUANT_GUIDE"));
    }

    private static CustomNotification forceLogout() {
        CustomNotification notification = new CustomNotification();
        // The msg field is itself a JSON string, so its inner quotes are escaped twice. It carries
        // type 2, the notice text, and the mobile that is shown as the account.
        notification.setContent("{\"msg\":\"{\\\"type\\\":\\\"2\\\",\\\"text\\\":\\\"您的账号已在其他设备登录\\\","
                + "\\\"userMobile\\\":\\\"" + BOUND + "\\\"}\"}");
        return notification;
    }

    @Test
    public void forcedLogoutDialogOpensTheLoginScreen() {
        // A stored token is enough for UserManager.isLogin to be true at start, without going
        // through the login screen.
        app().getSharedPreferences("user_info", 0).edit().putString("usertoken", "user-10001-token").commit();
        startMain();
        assertTrue(UserManager.isLogin());

        NIMClient.deliverCustomNotification(forceLogout());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserManager.isLogin());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("下线通知", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("您的账号已在其他设备登录", ((TextView) dialog.findViewById(R.id.info)).getText().toString());
        assertEquals("账号：" + BOUND, ((TextView) dialog.findViewById(R.id.tv_tip1)).getText().toString());
        // Drains every started intent to prove the login screen does not open before the user
        // confirms the dialog.
        for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent() != null
                    && LoginMobileActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        dialog.findViewById(R.id.sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(app()).getNextStartedActivity();
        // The confirm button starts the login screen with isforcelogout set, and the screen turns
        // this into loginType 5.
        assertTrue(intent.getBooleanExtra("isforcelogout", false));
        LoginMobileActivity login = open(intent);
        assertEquals(5, login.loginType);
        assertTrue(shown(login, R.id.login_mobile_layout));
    }

    @Test
    public void cancellingTheForcedLogoutDialogBroadcastsForceLogout() {
        app().getSharedPreferences("user_info", 0).edit().putString("usertoken", "user-10001-token").commit();
        startMain();

        NIMClient.deliverCustomNotification(forceLogout());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        boolean sent = false;
        // The cancel button does not open the login screen; it sends a broadcast with action
        // force_logout.
        for (Intent broadcast : shadowOf(app()).getBroadcastIntents()) {
            sent |= "force_logout".equals(broadcast.getAction());
        }
        assertTrue(sent);
    }

    @Test
    public void backGoesFromTheCodeStepToTheMobileStepThenAsksToGiveUp() {
        EventBus.getDefault().register(events);
        LoginMobileActivity login = openFromMeTab();
        mobileStep(login, BOUND);

        // The first back press returns from the code step to the mobile step without finishing.
        login.onBackPressed();
        assertTrue(shown(login, R.id.login_mobile_layout));
        assertFalse(login.isFinishing());

        // The second back press asks for confirmation; confirming finishes the screen and posts
        // TradeRefreshEvent rather than TradeStateEvent.
        login.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定放弃登录", ((TextView) confirm.findViewById(R.id.fund_confirm_content)).getText().toString());
        confirm.findViewById(R.id.fund_confirm_ok).performClick();
        assertTrue(login.isFinishing());
        assertTrue(events.received.get(0) instanceof TradeRefreshEvent);
    }
}
