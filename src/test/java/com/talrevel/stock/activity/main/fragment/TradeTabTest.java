package com.talrevel.stock.activity.main.fragment;

import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.activity.login.LoginMobileActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.fragment.trade.TradeStateEvent;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TradeTabTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    private ActivityController<MainActivity> main;

    @After
    public void closeMainScreen() {
        // runs ButterKnife's re-enable of clicks, which is static and would stay off otherwise
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop().destroy();
        UserManager.cancelLogin(RuntimeEnvironment.getApplication());
    }

    private View openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.menu4Layout).performClick();
        return MyStockTabTest.tabView(main.get(), TradeNewTabFragment.class);
    }

    @Test
    public void theIntroGivesWayToTheVirtualTradePageAfterLogin() {
        View tab = openTab();
        View intro = tab.findViewById(R.id.bg_trade_virtual_layout);
        assertEquals(View.VISIBLE, intro.getVisibility());

        tab.findViewById(R.id.btn_start_trade).performClick();
        assertEquals(LoginMobileActivity.class.getName(), MyStockTabTest.nextScreen(main.get()).getComponent().getClassName());
        assertEquals(View.VISIBLE, intro.getVisibility());

        // what the login screen does once the server accepts the code
        UserManager.saveUserData(new Gson().fromJson("{\"userToken\":\"user-token-1\",\"userId\":\"7\"}", UserData.class),
                main.get());
        EventBus.getDefault().post(new TradeStateEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, intro.getVisibility());
        tab.findViewById(R.id.btn_start_trade).performClick();

        assertEquals(View.GONE, intro.getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.trade_virtual_layout).getVisibility());
        waitFor(() -> ((TextView) tab.findViewById(R.id.tradeVirtualTotalAsset)).getText().toString().equals("总资产 1012345.00"));
        assertEquals(Collections.singletonList("贵州茅台 600519"),
                MyStockTabTest.rows(tab, R.id.tradeVirtualList, R.id.positionName));

        main.pause().stop().destroy();
        View again = openTab();
        assertEquals(View.GONE, again.findViewById(R.id.bg_trade_virtual_layout).getVisibility());
        waitFor(() -> ((TextView) again.findViewById(R.id.tradeVirtualAvailable)).getText().toString().equals("可用 843545.00"));
    }

    @Test
    public void aNewVirtualAccountShowsTheEmptyState() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("usertoken", "user-token-2").commit();
        View tab = openTab();
        tab.findViewById(R.id.btn_start_trade).performClick();

        waitFor(() -> ((TextView) tab.findViewById(R.id.tradeVirtualTotalAsset)).getText().toString().equals("总资产 1000000.00"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tradeVirtualEmpty).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tradeVirtualList).getVisibility());
    }
}
