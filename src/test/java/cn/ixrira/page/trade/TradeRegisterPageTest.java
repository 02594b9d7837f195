/*
 * Tests the register page. Its field checks are driven by clicks and read back as the message of
 * the last alert dialog. The tests also cover its button label on pause, its back button, and a
 * full binding run against a StandIns SMS gateway. A new StandIns is made for each test and
 * stopped afterwards. The run waits on the main looper until the gateway has sent a code.
 */
package cn.ixrira.page.trade;

import static cn.ixrira.page.trade.TradePages.click;
import static cn.ixrira.page.trade.TradePages.find;
import static cn.ixrira.page.trade.TradePages.lastMessage;
import static cn.ixrira.page.trade.TradePages.loginPage;
import static cn.ixrira.page.trade.TradePages.start;
import static cn.ixrira.page.trade.TradePages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.widget.EditText;

import cn.ixrira.TradeModule;
import cn.ixrira.data.StandIns;
import cn.ixrira.data.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The register page's field checks, made before anything is sent, and binding the phone on the
 * stand-in SMS gateway for a function (the result 999 case runs from the app's start:
 * RegisterFromAppTest).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeRegisterPageTest {

    private TradeModule module;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        // A new StandIns for each test. tearDown stops it, so no gateway state is left for the
        // next test.
        standIns = new StandIns();
        TradePages.reset();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void getCodeNeedsAnElevenDigitMobile() {
        module = start("1000");
        // With an empty mobile the first check fails. The next click uses ten digits, which fails
        // the length check instead.
        click(module, "regist_btn_getcode");
        assertEquals("手机号码不能为空!", lastMessage());
        ((EditText) find(module, "regist_edt_mobile")).setText("1380000000");
        click(module, "regist_btn_getcode");
        assertEquals("请正确输入11位手机号码!", lastMessage());
    }

    @Test
    public void theGetCodeButtonKeepsItsLabelWhenThePagePausesBeforeACodeIsAsked() {
        module = start("1000");
        String label = TradePages.text(module, "regist_btn_getcode");
        // Pauses the activity directly, with no code requested, to show that pausing alone leaves
        // the button label unchanged.
        new Instrumentation().callActivityOnPause(module);
        assertEquals(label, TradePages.text(module, "regist_btn_getcode"));
    }

    @Test
    public void checkingNeedsTheMobileAndTheCode() {
        module = start("1000");
        // The checks run in order: empty mobile, then length (the twelve digits below), and only
        // then the missing code.
        click(module, "regist_btn_check");
        assertEquals("请输入手机号码!", lastMessage());
        ((EditText) find(module, "regist_edt_mobile")).setText("138000000001");
        click(module, "regist_btn_check");
        assertEquals("请正确输入11位手机号码!", lastMessage());
        ((EditText) find(module, "regist_edt_mobile")).setText("13800000000");
        click(module, "regist_btn_check");
        assertEquals("请输入验证码!", lastMessage());
    }

    @Test
    public void backLeavesTheModule() {
        module = start("1000");
        // The page's own back icon, not the system back key, also finishes the module.
        click(module, "traderegist_iv_back");
        assertTrue(module.isFinishing());
    }

    @Test
    public void bindingForAFunctionGoesOnToTheLoginPage() throws Exception {
        module = start("20006");  // no phone bound yet
        // Types the mobile, taps get-code, waits until the gateway has a code for that mobile,
        // types the code and taps check.
        TradePages.register(module.getWindow().getDecorView(), standIns, "13900139000");
        // Checking is asynchronous, so until pumps the main looper for up to 30 s until the login
        // page's button appears.
        until(() -> find(module, "tradelogin_btn_login") != null);
        assertEquals("20006", loginPage(module).funcId);
        // A successful check binds the mobile into the session that the login page relies on.
        assertEquals("13900139000", UserSession.getInstance().getClientMobile());
        module.onBackPressed();  // the register page is gone
        assertTrue(module.isFinishing());
    }
}
