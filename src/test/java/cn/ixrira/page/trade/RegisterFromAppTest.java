/*
 * Exercises the host app's way into TradeModule. MainActivity is built and its menu3Layout tab is
 * clicked. webPage then finds the BasicVasWebFragment, whose bridge methods are called directly.
 * The intent the host started is captured from the shadow activity and used to build the module,
 * so the module sees exactly the extras the host sent. The first test binds a phone through the
 * SMS gateway held by standIns, with a resend countdown advanced by idling the main looper. The
 * second test binds through TradePages.register and then logs in. Both finish the module with
 * result code 999.
 */
package cn.ixrira.page.trade;

import static cn.ixrira.page.trade.TradePages.click;
import static cn.ixrira.page.trade.TradePages.find;
import static cn.ixrira.page.trade.TradePages.lastMessage;
import static cn.ixrira.page.trade.TradePages.text;
import static cn.ixrira.page.trade.TradePages.type;
import static cn.ixrira.page.trade.TradePages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import cn.ixrira.TradeModule;
import cn.ixrira.data.StandIns;
import cn.ixrira.data.UserSession;

import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.activity.basic.BasicVasWebFragment;
import com.talrevel.stock.activity.main.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's way into the trade module: the web tab's page calls toOpenOneAccount, which starts
 * TradeModule on its register page; binding the phone by SMS code returns 999 to the web page. Its
 * securities login opens the module's login page, where the stand-in's second account logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFromAppTest {
    /**
     * As a JUnit rule, backend wraps every test, including setUp and tearDown.
     */
    @Rule
    public StandInBackend backend = new StandInBackend();
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        TradePages.reset();
        // Saves the session into standIns.app, then writes a user token and id into the user_info
        // preferences so that MainActivity finds them when it starts.
        UserSession.getInstance().saveAll(standIns.app);
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("usertoken", "token-1").putString("userid", "1").commit();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void openAccountFromTheWebTabBindsThePhoneBySmsCode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu3Layout).performClick();
        BasicVasWebFragment web = webPage(main);
        web.toOpenOneAccount("1", "", "channel", "", "");  // as the page's script calls it
        // The module is started for a result. Taking that request keeps its intent, which builds
        // the module and is later handed back in receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TradeModule.class.getName(), started.intent.getComponent().getClassName());
        TradeModule module = Robolectric.buildActivity(TradeModule.class, started.intent).setup().get();

        ((EditText) find(module, "regist_edt_mobile")).setText("13800138000");
        click(module, "regist_btn_getcode");
        // Sending the code is asynchronous; the gateway records the code per phone number, so a
        // non-null entry means the request reached it.
        until(() -> standIns.gateway.codeSentTo("13800138000") != null);
        Button getCode = (Button) find(module, "regist_btn_getcode");
        assertFalse(getCode.isEnabled());
        // Right after sending, the button is disabled and shows a 30-second countdown.
        assertEquals("获取验证码(30'')", getCode.getText().toString());
        // After 25 of the 30 seconds the button is still disabled. Ten more seconds, 35 in total,
        // pass the end of the countdown and restore the plain label and the enabled state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        EditText code = (EditText) find(module, "regist_edt_code");
        String sent = standIns.gateway.codeSentTo("13800138000");
        // Picks a code that is sure to differ from the one sent: 111111 when the sent code is
        // 000000, and 000000 otherwise.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(module, "regist_btn_check");
        until(() -> "验证码错误，请重新输入".equals(lastMessage()));
        // A wrong code leaves the module open so that the user can try again.
        assertFalse(module.isFinishing());

        code.setText(sent);
        click(module, "regist_btn_check");
        until(module::isFinishing);
        // The right code finishes the module with result 999 and stores the mobile in the
        // UserSession singleton.
        assertEquals(999, shadowOf(module).getResultCode());
        assertEquals("13800138000", UserSession.getInstance().getClientMobile());

        // Passes the 999 result back to MainActivity with the original request intent, as the
        // framework would.
        shadowOf(main).receiveResult(started.intent, 999, null);
        assertEquals(1, ShadowLog.getLogsForTag("SJKH").size());  // the host goes on to open the account
    }

    @Test
    public void theSecondAccountLogsInFromTheSecuritiesLoginAndThenHasTheTransferMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu3Layout).performClick();
        webPage(main).toStockSecuritiesLogin("1", "0");  // as the page's script calls it
        // The login intent is polled for, not read at once after the call.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent login = shadowOf(main).getNextStartedActivity();
        TradeModule module = Robolectric.buildActivity(TradeModule.class, login).setup().get();
        // A phone has to be bound before logging in; register completes the binding on the
        // module's window.
        TradePages.register(module.getWindow().getDecorView(), standIns, "13800138000");
        until(() -> find(module, "tradelogin_btn_login") != null);  // the login page follows the binding

        type(module, "tradelogin_edt_account", "9900123456");
        type(module, "tradelogin_edt_commpwd", "888888");  // the first account's
        type(module, "tradelogin_edt_tradepwd", "246810");
        click(module, "tradelogin_btn_login");
        // A wrong communication password shows up as a toast and leaves the module open.
        until(() -> "通讯密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(module.isFinishing());
        type(module, "tradelogin_edt_commpwd", "999999");
        click(module, "tradelogin_btn_login");
        until(module::isFinishing);
        assertEquals(999, shadowOf(module).getResultCode());
        // The client id for store type 1 is the account without its last digit: 9900123456 gives
        // 990012345.
        assertEquals("990012345", UserSession.getStoreByType((short) 1).getClientId());

        TradeModule menu = Robolectric.buildActivity(TradeModule.class,  // as a host opens the transfer menu
                new Intent(login).putExtra(TradeModule.EXTRA_KEY_PAGETYPE, "20006")).setup().get();
        // The earlier login still holds, so page type 20006 shows the transfer menu and does not
        // ask for a login again.
        assertEquals("银证转账", text(menu, "home_tv_title"));
    }

    private static BasicVasWebFragment webPage(MainActivity main) {
        // Looks through each attached tab's child fragments for the first BasicVasWebFragment.
        // Tabs with no host are skipped, because getChildFragmentManager throws on a fragment that
        // is not attached.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.getHost() != null) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (child instanceof BasicVasWebFragment) {
                        return (BasicVasWebFragment) child;
                    }
                }
            }
        }
        // Reached when clicking menu3Layout left no web page attached under any tab.
        throw new AssertionError("no web page on the web tab");
    }
}
