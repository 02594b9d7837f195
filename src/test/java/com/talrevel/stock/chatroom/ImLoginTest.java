/*
 * Drives NimLoginService along three routes: a full mobile login, a start before the backend has
 * an IM account, and a forced-logout notice. Each test fetches the service's start intent through
 * runStartedService and then pumps the main looper until the service stops itself. A self-stop
 * marks the end of IM login, after which AccountStorage, ChatRoomSession and the nim_login
 * broadcast hold the results the tests check.
 */
package com.talrevel.stock.chatroom;

import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.activity.login.LoginMobileActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.storage.AccountStorage;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserManager;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The IM account from the app's start: a login by mobile starts NimLoginService, which gets the IM
 * account (498) from the stand-in backend and logs in to the NIM stand-in; a forced-logout notice
 * logs IM in again. Robolectric records started services without running them, so each is run
 * from the intent the app started it with.
 */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {
    /**
     * Typed into the login form and also used to look up the SMS code the backend recorded for
     * this number.
     */
    private static final String MOBILE = "13800138000";

    @Rule
    public StandInBackend backend = new StandInBackend();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the next intent the app passed to startService, asserts it targets NimLoginService,
     * and creates and starts the service with it. It must be called only after the app has started
     * the service.
     */
    private static NimLoginService runStartedService() {
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(NimLoginService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(NimLoginService.class, started).create().startCommand(0, 1).get();
    }

    /**
     * Searches every broadcast the app has sent so far, so a nim_login from any earlier point in
     * the test counts.
     */
    private static boolean nimLoginSent() {
        return shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "nim_login".equals(i.getAction()));
    }

    @Test
    public void loginByMobileLogsTheUserInToIm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu5Layout tab holds user_img, whose tap starts the mobile login screen built
        // below.
        main.findViewById(R.id.menu5Layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.user_img).performClick();
        LoginMobileActivity login = Robolectric.buildActivity(LoginMobileActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_mobile)).setText(MOBILE);
        login.findViewById(R.id.btnMobileSubmit).performClick();
        // The code field appears only after the number is submitted, so the code cannot be
        // requested before this.
        waitFor(() -> login.findViewById(R.id.login_code_layout).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.tv_code_verify).performClick();
        // The backend records a code only once the verify tap reaches it, so the test waits before
        // reading the code back.
        waitFor(() -> backend.server.smsCode(MOBILE) != null);
        ((EditText) login.findViewById(R.id.edit_verify_code)).setText(backend.server.smsCode(MOBILE));
        login.findViewById(R.id.btnLoginSubmit).performClick();
        // The login screen finishing is the sign that the mobile login succeeded and IM login has
        // been started.
        waitFor(login::isFinishing);

        NimLoginService service = runStartedService();
        waitFor(() -> shadowOf(service).isStoppedBySelf());

        assertEquals("im-10001", AccountStorage.getAccount());
        assertEquals("im-token-10001", AccountStorage.getToken());
        assertEquals("im-10001", ChatRoomSession.getAccount());
        assertTrue(nimLoginSent());
    }

    @Test
    public void imLoginRetriesUntilTheBackendHasTheAccount() {
        // Stores only a user token, and the backend has no IM account for it yet, so the service's
        // lookups fail.
        app().getSharedPreferences("user_info", 0).edit().putString("usertoken", "new-user-token").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatRoomManager.login(false);
        NimLoginService service = runStartedService();
        // Advances the looper 2.5 s in five 500 ms steps; with no account on the backend, the
        // service must keep running instead of stopping.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            waitFor(() -> true);
        }
        assertFalse(shadowOf(service).isStoppedBySelf());

        Map<String, String> account = new HashMap<>();
        account.put("userId", "im-new");
        account.put("token", "im-token-new");
        // The imUsers map is keyed by user token, so this entry answers the service's next retry.
        backend.server.put("imUsers", Collections.singletonMap("new-user-token", account));
        // Each poll moves the looper clock 500 ms so that a pending retry can fire and fetch the
        // new account.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(service).isStoppedBySelf();
        });
        assertEquals("im-new", AccountStorage.getAccount());
    }

    @Test
    public void forcedLogoutShowsTheDialogAndLogsImInForTheNextUser() {
        app().getSharedPreferences("user_info", 0).edit().putString("usertoken", "user-10001-token").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        CustomNotification notice = new CustomNotification();
        // The msg field holds a JSON string of its own, hence the escaped quotes inside it.
        notice.setContent("{\"msg\":\"{\\\"type\\\":\\\"2\\\",\\\"text\\\":\\\"您的账号已在其他设备登录\\\"}\"}");

        NIMClient.deliverCustomNotification(notice);
        shadowOf(Looper.getMainLooper()).idle();

        // The notice logs the app user out before the dialog appears.
        assertFalse(UserManager.isLogin());
        assertEquals("下线通知", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString());
        // The service started by the notice carries the bool extra as true, unlike the call made
        // with false in the retry test.
        assertTrue(shadowOf(app()).peekNextStartedService().getBooleanExtra("bool", false));
        NimLoginService service = runStartedService();
        // With no saved user data, four seconds of looper time are not enough for the service to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Saving user data for the same token lets the waiting service complete IM login as
        // account im-10001.
        UserManager.saveUserData(new Gson().fromJson("{\"userId\":\"10001\",\"userToken\":\"user-10001-token\"}",
                UserData.class), app());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return shadowOf(service).isStoppedBySelf();
        });
        assertEquals("im-10001", AccountStorage.getAccount());
        assertTrue(nimLoginSent());
    }
}
