/*
 * Checks which first page TradeModule shows for a given key_pagetype and session state, and where
 * a successful login sends it. TradePages.start saves the session and builds the activity. Each
 * test then finds views by resource name to tell which page is on screen. UserSession and
 * TradeAccountStore are singletons, so their state carries from test to test unless setUp clears
 * it. A bound mobile and the logged-in flag must be set before start, because start saves the
 * session before the module is built.
 */
package cn.ixrira.page.trade;

import static cn.ixrira.page.trade.TradePages.find;
import static cn.ixrira.page.trade.TradePages.loginPage;
import static cn.ixrira.page.trade.TradePages.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cn.ixrira.TradeModule;
import cn.ixrira.data.TradeAccountStore;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.trade.LoginPacket;
import cn.ixrira.data.pkg.trade.TradePacket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first page TradeModule opens by key_pagetype and the bound mobile, and where a successful
 * login goes by key_funcid (the login reply itself is the trade server's and is stood in for).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeModuleNavigationTest {

    @Before
    public void setUp() {
        // Clears the mobile and the login state so that each test begins with no phone bound and
        // nobody logged in.
        TradePages.reset();
    }

    @Test
    public void pageType1000OpensTheRegisterPageEvenWithABoundMobile() {
        // Set before start, because start writes the session to preferences first and the module
        // reads it from there.
        UserSession.getInstance().setClientMobile("13800000000");
        TradeModule module = start("1000");
        // The get-code button is present and the login button is absent, so page type 1000 wins
        // over a bound mobile.
        assertNotNull(find(module, "regist_btn_getcode"));
        assertNull(find(module, "tradelogin_btn_login"));
    }

    @Test
    public void withoutABoundMobileTheRegisterPageOpens() {
        // reset left the mobile empty, so even a function page type lands on the register page,
        // shown by its check button.
        assertNotNull(find(start("20006"), "regist_btn_check"));
    }

    @Test
    public void boundMobileAndNoLoginOpensTheLoginPage() {
        UserSession.getInstance().setClientMobile("13800000000");
        TradeModule module = start("20006");
        assertEquals("普通交易登录", ((TextView) find(module, "tradelogin_tv_title")).getText().toString());
        // The login page keeps the page type as its funcId, and that value later decides where a
        // successful login goes.
        assertEquals("20006", loginPage(module).funcId);
    }

    @Test
    public void loggedInWithPageType20006OpensTheTransferMenu() {
        UserSession.getInstance().setClientMobile("13800000000");
        // These tests treat setNeedsRelogin(true) as an existing login, so the module can skip the
        // login page.
        TradeAccountStore.getInstance().setNeedsRelogin(true);
        TradeModule module = start("20006");
        assertEquals("银证转账", ((TextView) find(module, "home_tv_title")).getText().toString());
    }

    @Test
    public void loggedInWithAnyOtherPageTypeReturns999() {
        UserSession.getInstance().setClientMobile("13800000000");
        TradeAccountStore.getInstance().setNeedsRelogin(true);
        TradeModule module = start("0");
        // Only 20006 and 20009 are expected to open a menu. Any other type makes the module set
        // result 999 and finish.
        assertEquals(999, shadowOf(module).getResultCode());
        assertTrue(module.isFinishing());
    }

    @Test
    public void loginFor20006ReplacesTheLoginPageWithTheTransferMenu() {
        UserSession.getInstance().setClientMobile("13800000000");
        TradeModule module = start("20006");
        // Simulates the server's login reply on the page the module is showing.
        loggedIn(module);
        assertEquals("银证转账", ((TextView) find(module, "home_tv_title")).getText().toString());
        assertFalse(module.isFinishing());
        module.onBackPressed();  // the login page is gone: back leaves the module
        assertTrue(module.isFinishing());
    }

    @Test
    public void loginFor20009OpensThePasswordMenu() {
        UserSession.getInstance().setClientMobile("13800000000");
        TradeModule module = start("20009");
        loggedIn(module);
        assertEquals("修改密码", ((TextView) find(module, "home_tv_title")).getText().toString());
    }

    @Test
    public void loginWithoutAFunctionReturns999() {
        UserSession.getInstance().setClientMobile("13800000000");
        TradeModule module = start("0");
        loggedIn(module);
        assertEquals(999, shadowOf(module).getResultCode());
        assertTrue(module.isFinishing());
    }

    /** the trade server's login reply, as TradeManager hands it to the page's listener */
    private static void loggedIn(TradeModule module) {
        // Set before the reply, so the module reads the session as logged in when the listener
        // redirects.
        TradeAccountStore.getInstance().setNeedsRelogin(true);
        // The page comes from the login button's click listener. The assertions that follow run
        // without idling the looper, so the tests expect the redirect to happen inside this call.
        new LoginRedirectListener(loginPage(module))
                .onRequestSuccess(new LoginPacket(new TradePacket((short) 3001)));
    }
}
