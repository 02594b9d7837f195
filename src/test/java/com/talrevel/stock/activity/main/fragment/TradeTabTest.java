/*
 * Checks the trade tab of the main screen. Before login an intro layout covers the tab, and its
 * start button sends the user to mobile login. Once a user is logged in, the same button swaps the
 * intro for the virtual-trade page, filled from the backend. Each test opens the tab through
 * openTab, which keeps the screen's controller in main so that closeMainScreen can shut it after
 * the test.
 */
package com.talrevel.stock.activity.main.fragment;

import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.activity.login.LoginMobileActivity;
import com.talrevel.stock.activity.main.MainActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TradeTabTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Set by openTab and closed after every test; a test that reopens the tab must first end the
     * screen it already has.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMainScreen() {
        MyStockTabTest.close(main);
    }

    /**
     * Starts the main screen on the menu4Layout tab and returns the root view of its
     * TradeNewTabFragment.
     */
    private View openTab() {
        main = MyStockTabTest.start(R.id.menu4Layout);
        return MyStockTabTest.tabView(main.get(), TradeNewTabFragment.class);
    }

    @Test
    public void theIntroGivesWayToTheVirtualTradePageAfterLogin() {
        View tab = openTab();
        View intro = tab.findViewById(R.id.bg_trade_virtual_layout);
        assertEquals(View.VISIBLE, intro.getVisibility());

        tab.findViewById(R.id.btn_start_trade).performClick();
        // With nobody logged in, the start button opens the mobile login screen and leaves the
        // intro in place.
        assertEquals(LoginMobileActivity.class.getName(), MyStockTabTest.nextScreen(main.get()).getComponent().getClassName());
        assertEquals(View.VISIBLE, intro.getVisibility());

        // Logging in alone does not hide the intro: even after the looper runs, the button has to
        // be tapped again.
        MyStockTabTest.logIn(main.get(), "{\"userToken\":\"user-token-1\",\"userId\":\"7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, intro.getVisibility());
        tab.findViewById(R.id.btn_start_trade).performClick();

        assertEquals(View.GONE, intro.getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.trade_virtual_layout).getVisibility());
        // The figures load from the backend asynchronously, so the test waits for the total-asset
        // text rather than reading it at once.
        waitFor(() -> ((TextView) tab.findViewById(R.id.tradeVirtualTotalAsset)).getText().toString().equals("总资产 1012345.00"));
        assertEquals(Collections.singletonList("贵州茅台 600519"),
                MyStockTabTest.rows(tab, R.id.tradeVirtualList, R.id.positionName));

        // A fresh screen, opened after the old one is destroyed, starts on the trade page, so the
        // tapped choice outlives the screen.
        main.pause().stop().destroy();
        View again = openTab();
        assertEquals(View.GONE, again.findViewById(R.id.bg_trade_virtual_layout).getVisibility());
        waitFor(() -> ((TextView) again.findViewById(R.id.tradeVirtualAvailable)).getText().toString().equals("可用 843545.00"));
    }

    @Test
    public void aNewVirtualAccountShowsTheEmptyState() {
        // Signing in first lets the first tap open the page; this account has no positions, so the
        // empty view replaces the list.
        MyStockTabTest.signIn("user-token-2");
        View tab = openTab();
        tab.findViewById(R.id.btn_start_trade).performClick();

        waitFor(() -> ((TextView) tab.findViewById(R.id.tradeVirtualTotalAsset)).getText().toString().equals("总资产 1000000.00"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tradeVirtualEmpty).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tradeVirtualList).getVisibility());
    }
}
