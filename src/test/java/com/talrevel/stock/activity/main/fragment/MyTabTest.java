/*
 * Robolectric tests for the "me" tab of MainActivity, the MyNewTabFragment opened with the
 * menu5Layout id. Every test opens the tab through openTab, which keeps the activity controller in
 * main so the After method can close it. The StandInBackend rule answers the tab's requests.
 * Because the tab fills its views asynchronously, each check first polls with waitFor until a view
 * shows the expected text and only then asserts. The tests cover the signed-in header, the
 * logged-out login prompt, the action of each menu row, the cached menu when offline, and
 * reloading after logout and login.
 */
package com.talrevel.stock.activity.main.fragment;

import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.SettingsActivity;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.login.LoginMobileActivity;
import com.talrevel.stock.activity.main.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Menu row texts in display order. The index given to clickRow is an index into this list: 1
     * is 我的消息, 2 is 设置 and 3 is 分享给好友.
     */
    private static final List<String> MENU = Arrays.asList("我的比赛", "我的消息", "设置", "分享给好友", "发现");

    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Controller of the MainActivity opened last. A second openTab in the same test replaces it,
     * so the After method closes only the latest one.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMainScreen() {
        // Runs after every test, including failed ones, so no activity from one test stays alive
        // into the next.
        MyStockTabTest.close(main);
    }

    private View openTab() {
        // Reassigns main before the tab view is looked up, so started() and the After method both
        // work on the activity that holds this tab.
        main = MyStockTabTest.start(R.id.menu5Layout);
        return MyStockTabTest.tabView(main.get(), MyNewTabFragment.class);
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static List<String> menu(View tab) {
        // Reads the myText view of each row in recyclerView, giving the visible menu as a list
        // that can be compared with MENU.
        return MyStockTabTest.rows(tab, R.id.recyclerView, R.id.myText);
    }

    private Intent started() {
        // The Intent that the current MainActivity started most recently, which is how the tests
        // check where a click led.
        return MyStockTabTest.nextScreen(main.get());
    }

    /** Clicks menu row i (the list's header comes first). */
    private static void clickRow(View tab, int i) {
        ((RecyclerView) tab.findViewById(R.id.recyclerView)).getChildAt(i + 1).performClick();
    }

    @Test
    public void theMeTabShowsTheSignedInUser() {
        MyStockTabTest.signIn("user-token-1");
        View tab = openTab();
        // The name loads asynchronously, so the test waits for it. Once the name is there the
        // slogan can be asserted directly.
        waitFor(() -> text(tab, R.id.userName).equals("股友小张"));

        assertEquals("长期持有 价值投资", text(tab, R.id.slogan));
    }

    @Test
    public void loggedOutTheLoginPromptShowsAndOpensTheLoginScreen() {
        View tab = openTab();
        // Logged out, the slogan and name views hold the login prompt texts instead of profile
        // data.
        waitFor(() -> text(tab, R.id.slogan).equals("登录后自选股随身同步"));
        assertEquals("立即登录/注册", text(tab, R.id.userName));

        tab.findViewById(R.id.userNameLayout).performClick();
        assertEquals(LoginMobileActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void eachMenuItemDoesItsAction() {
        View tab = openTab();
        waitFor(() -> menu(tab).equals(MENU));

        // Row 2 (设置) starts SettingsActivity. Its INIT_REQUEST extra is an ActivityRequestContext
        // carrying the invite title, content and URL.
        clickRow(tab, 2);
        Intent settings = started();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        ActivityRequestContext share = (ActivityRequestContext) settings.getSerializableExtra(SystemBasicActivity.INIT_REQUEST);
        assertEquals(Arrays.asList("邀请好友", "行情、自选、模拟交易，一个应用就够了", "https://h5.stocks.example/invite"),
                Arrays.asList(share.getTitle(), share.getContent(), share.getUrl()));

        clickRow(tab, 3);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps an inner Intent whose EXTRA_TEXT is the content, then a newline,
        // then the URL, the same values that row 2 passes to settings.
        assertEquals("行情、自选、模拟交易，一个应用就够了\nhttps://h5.stocks.example/invite",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Row 1 (我的消息) needs a session, so while logged out it leads to the login screen.
        clickRow(tab, 1);
        assertEquals(LoginMobileActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void offlineTheCachedMenuShows() {
        View tab = openTab();
        waitFor(() -> menu(tab).equals(MENU));
        // The first activity is destroyed after its menu has loaded, so the next start begins with
        // no in-memory state and can only get the menu from what was cached.
        main.pause().stop().destroy();

        backend.server.stop();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The server is stopped and there is no active network, so nothing can come over the
        // network and the tab has to treat itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View offline = openTab();
        // There is no waitFor here, so the cached menu must already be shown by the time openTab
        // returns.
        assertEquals(MENU, menu(offline));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.network_unavailable_bar).getVisibility());
    }

    @Test
    public void logoutAndLoginReloadTheTab() {
        MyStockTabTest.signIn("user-token-1");
        View tab = openTab();
        waitFor(() -> text(tab, R.id.userName).equals("股友小张"));
        clickRow(tab, 2);
        Intent intent = started();
        // Main is paused while SettingsActivity is in front, and resumed after the logout click,
        // so the tab gets the resume on which the test expects it to reload as logged out.
        main.pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        settings.findViewById(R.id.settingsLogout).performClick();
        main.resume();
        waitFor(() -> text(tab, R.id.userName).equals("立即登录/注册"));

        // Logging in with a second token must reload the tab again, this time showing that
        // account's name.
        MyStockTabTest.logIn(main.get(), "{\"userToken\":\"user-token-2\"}");
        waitFor(() -> text(tab, R.id.userName).equals("新股民"));
    }
}
