/*
 * Builds a RegisterLoginSwitcher inside a plain Activity's FrameLayout, adding the register layout
 * and then the login layout as its two children. Every callback of both listeners is recorded as a
 * string in results. The test polls results and removes each entry as it checks it, so each until
 * waits only for the next callback. It checks the switch from the register child to the login
 * child after a phone is bound. It also checks that a wrong and then a right trade password give a
 * failure and then a login.
 */
package cn.ixrira.page.trade;

import static cn.ixrira.page.trade.TradePages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.ixrira.data.ServerManager;
import cn.ixrira.data.StandIns;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.trade.TradeManager;

import com.talrevel.stock.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The register/login view in a host's screen, built as the README shows, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginSwitcherTest {
    private StandIns standIns;
    /**
     * Callback outputs in the order they arrive; removing from the front keeps the list empty
     * before each wait.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        TradePages.reset();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void aHostRegistersThePhoneAndLogsIn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);

        RegisterLoginSwitcher trade = new RegisterLoginSwitcher(host);
        ServerManager.getInstance(host).loadServerList();
        // The register layout is added first and the login layout second, which is the order the
        // PAGE_REGISTER and PAGE_LOGIN positions are compared against.
        trade.addView(host.getLayoutInflater().inflate(R.layout.layout_traderegist, trade, false));
        trade.addView(host.getLayoutInflater().inflate(R.layout.layout_tradelogin, trade, false));
        trade.setOnRegisterResultListener(new OnRegisterResultListener() {
            public void onRegisterSuccess() {
                results.add("registered");
            }

            public void onRegisterFail(String message) {
                results.add(message);
            }
        });
        trade.setOnLoginResultListener(new OnLoginResultListener() {
            public void onLoginSuccess() {
                results.add("logged in");
            }

            public void onLoginFail(String message) {
                results.add(message);
            }
        });
        container.addView(trade);
        // Idling runs anything that attaching the view queued before the displayed child is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RegisterLoginSwitcher.PAGE_REGISTER, trade.getDisplayedChild());

        TradePages.register(trade, standIns, "13700137000");
        until(() -> !results.isEmpty());
        assertEquals("registered", results.remove(0));
        assertEquals(RegisterLoginSwitcher.PAGE_LOGIN, trade.getDisplayedChild());
        // Registering stores the bound phone in the UserSession singleton.
        assertEquals("13700137000", UserSession.getInstance().getClientMobile());

        TradePages.logIn(trade, "000000");
        until(() -> !results.isEmpty());
        // A wrong trade password comes back through onLoginFail with the server's message.
        assertEquals("交易密码错误", results.remove(0));
        TradePages.logIn(trade, "123456");
        until(() -> !results.isEmpty());
        assertEquals("logged in", results.remove(0));
        assertTrue(TradeManager.getInstance(host).isLogined());
    }
}
