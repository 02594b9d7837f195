/*
 * Tests the 自选 tab of MainActivity together with the search, edit and network-help screens it
 * opens. It also holds start, close, signIn, tabView, nextScreen and rows, which FindPagesTest
 * uses too. Each test starts with group 0 of self stocks emptied. Each ends by destroying the main
 * activity, removing sticky EventBus events and restoring the day skin, so static state does not
 * carry into the next test. Quotes come from the backend rule. quote edits one stock of the table
 * read from the JSON data file and puts the table on the backend server, and restart builds a new
 * application to show that saved order survives.
 */
package com.talrevel.stock.activity.main.fragment;

import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.MyStockEditActivity;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.LocalSelfStockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.event.EnableRefreshEvent;
import com.talrevel.stock.event.MyStockGuideEvent;
import com.talrevel.stock.event.SkinChangeEvent;
import com.talrevel.stock.fragment.trade.TradeLoginEvent;
import com.talrevel.stock.fragment.trade.TradeStateEvent;
import com.talrevel.stock.StandInBackend;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MyStockTabTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    private ActivityController<MainActivity> main;

    @Before
    public void clearMyStocks() {
        // Group 0 is emptied before the tab starts, so a test sees only the stocks it sets itself.
        LocalSelfStockManager.setSelfStocks(Collections.emptyList(), 0);
    }

    @After
    public void closeMainScreen() {
        close(main);
        // Without this, sticky events posted by one test would be delivered to subscribers that
        // register in the next.
        EventBus.getDefault().removeAllStickyEvents();
        // SKIN_MODE is static, and nightSkinTurnsTheStatusBarIconsLight switches it to night.
        MyApplication.SKIN_MODE = MyApplication.SKIN_MODE_DAY;
    }

    /** The my-stocks tab's views: other tabs use some of the same ids. */
    private View openTab() {
        // menu2Layout is the bottom-bar item that shows MyStockTabFragment.
        main = start(R.id.menu2Layout);
        return tabView(main.get(), MyStockTabFragment.class);
    }

    /** MainActivity with the bottom bar's item menuId tapped. */
    static ActivityController<MainActivity> start(int menuId) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tapping the bottom-bar item after setup is how tests reach tabs other than the launch
        // one.
        main.get().findViewById(menuId).performClick();
        return main;
    }

    static void close(ActivityController<MainActivity> main) {
        // runs ButterKnife's re-enable of clicks, which is static and would stay off otherwise
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is taken through pause, stop and destroy in order, and cancelLogin is then
        // called whether or not the test signed in.
        main.pause().stop().destroy();
        UserManager.cancelLogin(RuntimeEnvironment.getApplication());
    }

    /** A user the app finds logged in at its start. */
    static void signIn(String token) {
        // commit writes synchronously, so the token is in place before MainActivity starts and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("usertoken", token).commit();
    }

    /** What the login screen does once the server accepts the code. */
    static void logIn(MainActivity activity, String userJson) {
        UserManager.saveUserData(new Gson().fromJson(userJson, UserData.class), activity);
        EventBus.getDefault().post(new TradeStateEvent());
    }

    static View tabView(MainActivity activity, Class<? extends Fragment> tab) {
        // Only the activity's own fragments are searched, not nested ones as in MarketTab.find,
        // and the first instance of the class wins.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(page)) {
                return page.getView();
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** The next screen the activity started, passing over the start's permission request. */
    static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            // Reads the given activity's started intents, unlike MarketTab.nextStarted, which
            // reads the application's.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** The texts of the rows' view textId (rows without one left out), after a layout pass. */
    static List<String> rows(View screen, int listId, int textId) {
        RecyclerView list = screen.findViewById(listId);
        // A 1080 by 1920 layout creates children only for rows that fit, so any rows beyond that
        // height are missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows lacking textId are skipped rather than failing the lookup.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** A view of row i, after rows() laid the list out. */
    static View rowView(View screen, int listId, int i, int viewId) {
        // Indexes by child position, which matches the index in the rows result only when no row
        // was skipped for lacking its text view.
        return ((RecyclerView) screen.findViewById(listId)).getChildAt(i).findViewById(viewId);
    }

    private static List<String> names(View tab) {
        return rows(tab, R.id.myStockList, R.id.myStockName);
    }

    /** Builds the screen the main screen started, after pausing the main screen. */
    private <T extends Activity> T next(Class<T> screen) {
        Intent intent = nextScreen(main.get());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // main is paused before the next screen is built, and tests call main.resume after
        // finishing that screen, so the tab's resume handling runs when the test returns to it.
        main.pause();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The stand-in's stock table gives the stock this price and change. */
    private void quote(String innerCode, String price, double rate) throws IOException {
        JsonArray stocks;
        // The path is resolved against the working directory.
        try (Reader data = Files.newBufferedReader(Paths.get("stubs/standin/backend-data.json"))) {
            stocks = JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("stocks");
        }
        for (JsonElement stock : stocks) {
            // Every entry with this innercode gets the price as a string and the rate as a number.
            // An unknown code changes nothing, but the table is still put on the server.
            if (stock.getAsJsonObject().get("innercode").getAsString().equals(innerCode)) {
                stock.getAsJsonObject().addProperty("price", price);
                stock.getAsJsonObject().addProperty("rate", rate);
            }
        }
        // The server's whole stocks table is replaced by this edited copy; the data file itself is
        // not written.
        backend.server.put("stocks", stocks);
    }

    @Test
    public void myStocksShowWithTheirQuotes() {
        LocalSelfStockManager.setSelfStocks(Arrays.asList("1001", "1002"), 0);
        View tab = openTab();
        // Codes 1001 and 1002 must appear as 贵州茅台 and 平安银行, in the order they were saved.
        waitFor(() -> names(tab).equals(Arrays.asList("贵州茅台", "平安银行")));

        assertEquals(Arrays.asList("+1.25%", "-0.86%"),
                rows(tab, R.id.myStockList, R.id.myStockRate));
        assertEquals(View.GONE, tab.findViewById(R.id.myStockEmpty).getVisibility());
    }

    @Test
    public void pullToRefreshEndsWithTheQuotesOrTheirFailure() throws IOException {
        LocalSelfStockManager.setSelfStocks(Collections.singletonList("1001"), 0);
        View tab = openTab();
        waitFor(() -> names(tab).equals(Collections.singletonList("贵州茅台")));
        // The refresh layout's id comes from the app3 R class, not from this module's R.
        SmartRefreshLayout refresh = tab.findViewById(com.talrevel.stock.app3.R.id.refreshLayout);

        quote("1001", "1700", 2);
        // autoRefresh returns true when it starts a refresh. Waiting for refreshing to end covers
        // both the success case here and the failure case below.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
        // A price of 1700 is shown with two decimals, as 1700.00.
        assertEquals(Collections.singletonList("1700.00"),
                rows(tab, R.id.myStockList, R.id.myStockPrice));

        backend.server.stop();
        // With the server stopped, the refresh must still end, and the row already shown stays in
        // place.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(Collections.singletonList("贵州茅台"), names(tab));
    }

    @Test
    public void searchOpensAndAStockAddedMeanwhileAppearsOnReturn() {
        View tab = openTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.myStockEmpty).getVisibility());

        tab.findViewById(R.id.search).performClick();
        LocalSearchActivity search = next(LocalSearchActivity.class);
        // The stock is added directly through the manager while search is on top, and the tab must
        // show it after main resumes.
        LocalSelfStockManager.addSelfStock("1001", 0);
        search.finish();
        main.resume();

        waitFor(() -> names(tab).equals(Collections.singletonList("贵州茅台")));
        assertEquals(View.GONE, tab.findViewById(R.id.myStockEmpty).getVisibility());
    }

    @Test
    public void searchAddsAStockThatTheTabShowsWithItsQuote() {
        View tab = openTab();
        tab.findViewById(R.id.search).performClick();
        LocalSearchActivity search = next(LocalSearchActivity.class);
        View screen = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.searchInput)).setText("江南");
        // +自选 marks a result that is not yet added. After the add button is tapped it must read
        // 已添加.
        waitFor(() -> rows(screen, R.id.searchList, R.id.stock_add_status).equals(Collections.singletonList("+自选")));
        rowView(screen, R.id.searchList, 0, R.id.stock_add_btn).performClick();
        waitFor(() -> rows(screen, R.id.searchList, R.id.stock_add_status).equals(Collections.singletonList("已添加")));
        search.finish();

        main.resume();
        // The tab must show 江南银行 with the price 6.82 once main resumes.
        waitFor(() -> rows(tab, R.id.myStockList, R.id.myStockPrice).equals(Collections.singletonList("6.82")));
        assertEquals(Collections.singletonList("江南银行"), names(tab));
    }

    /**
     * A new process on the same preferences: the manager's state as a freshly loaded class has it,
     * a new application started, then the launcher screen's 自选 tab.
     */
    private View restart() {
        main.pause().stop().destroy();
        ((SparseArray<?>) ReflectionHelpers.getStaticField(LocalSelfStockManager.class, "groups")).clear();
        LocalSelfStockManager.stockList.clear();
        MyApplication app = new MyApplication();
        // attach is called through reflection with the current base context, so the new
        // application uses the same preferences.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        // RuntimeEnvironment.application is pointed at the new instance so that code using it sees
        // the restarted application.
        RuntimeEnvironment.application = app;
        app.onCreate();
        return openTab();
    }

    private View openTabWithThreeStocks() {
        LocalSelfStockManager.setSelfStocks(Arrays.asList("1001", "1002", "1003"), 0);
        View tab = openTab();
        waitFor(() -> names(tab).equals(Arrays.asList("贵州茅台", "平安银行", "宁德时代")));
        return tab;
    }

    @Test
    public void editMovesToTopAndDeletesAndTheOrderOutlivesARestart() {
        View tab = openTabWithThreeStocks();

        tab.findViewById(R.id.edit_stock).performClick();
        MyStockEditActivity edit = next(MyStockEditActivity.class);
        View screen = edit.getWindow().getDecorView();
        assertEquals(3, rows(screen, R.id.myStockEditList, R.id.myStockEditName).size());
        // Top on row 2 turns [贵州茅台, 平安银行, 宁德时代] into [宁德时代, 贵州茅台, 平安银行]. Deleting row 1 then
        // removes 贵州茅台.
        rowView(screen, R.id.myStockEditList, 2, R.id.myStockEditTop).performClick();
        assertEquals(Arrays.asList("宁德时代 300750", "贵州茅台 600519", "平安银行 000001"),
                rows(screen, R.id.myStockEditList, R.id.myStockEditName));
        rowView(screen, R.id.myStockEditList, 1, R.id.myStockEditDelete).performClick();
        assertEquals(Arrays.asList("宁德时代 300750", "平安银行 000001"),
                rows(screen, R.id.myStockEditList, R.id.myStockEditName));
        edit.finish();
        main.resume();

        waitFor(() -> names(tab).equals(Arrays.asList("宁德时代", "平安银行")));
        // The saved codes follow the new order: 1003, then 1002.
        assertEquals(Arrays.asList("1003", "1002"), LocalSelfStockManager.getSelfStocks(0));

        View restarted = restart();
        waitFor(() -> names(restarted).equals(Arrays.asList("宁德时代", "平安银行")));
    }

    @Test
    public void aSecondTapOnDeleteBeforeTheListIsLaidOutAgainDeletesOnce() {
        View tab = openTabWithThreeStocks();

        tab.findViewById(R.id.edit_stock).performClick();
        View screen = next(MyStockEditActivity.class).getWindow().getDecorView();
        // The list is laid out once so rowView finds children. Both clicks on the same delete view
        // then arrive before any further layout, and only the first row may go.
        rows(screen, R.id.myStockEditList, R.id.myStockEditName);
        View delete = rowView(screen, R.id.myStockEditList, 0, R.id.myStockEditDelete);
        delete.performClick();
        delete.performClick();
        assertEquals(Arrays.asList("平安银行 000001", "宁德时代 300750"),
                rows(screen, R.id.myStockEditList, R.id.myStockEditName));
    }

    @Test
    public void offlineTheNetworkBarShowsAndOpensTheHelpPage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View tab = openTab();

        View networkBar = tab.findViewById(R.id.network_unavailable_bar);
        assertEquals(View.VISIBLE, networkBar.getVisibility());
        networkBar.performClick();
        assertEquals(NetworkUnAvailableActivity.class.getName(),
                nextScreen(main.get()).getComponent().getClassName());
    }

    @Test
    public void editOpensOnlyWhenThePageHasStocks() {
        View tab = openTab();
        waitFor(() -> tab.findViewById(R.id.myStockEmpty).getVisibility() == View.VISIBLE);

        tab.findViewById(R.id.edit_stock).performClick();
        // With no stocks, the edit tap starts nothing, so nextScreen returns null.
        assertNull(nextScreen(main.get()));
    }

    @Test
    public void loginEventsRefreshTheQuotes() throws IOException {
        LocalSelfStockManager.setSelfStocks(Collections.singletonList("1002"), 0);
        View tab = openTab();
        waitFor(() -> names(tab).equals(Collections.singletonList("平安银行")));

        quote("1002", "11", -5);
        // what the login screen does once the server accepts the code: the page now asks 458
        UserManager.saveUserData(new Gson().fromJson("{\"userToken\":\"user-token-1\"}", UserData.class), main.get());
        // The event is posted sticky, and the page must consume it, so no sticky TradeStateEvent
        // remains afterwards.
        EventBus.getDefault().postSticky(new TradeStateEvent());
        waitFor(() -> rows(tab, R.id.myStockList, R.id.myStockRate)
                .equals(Collections.singletonList("-5.00%")));
        assertNull(EventBus.getDefault().getStickyEvent(TradeStateEvent.class));

        quote("1002", "11", -6);
        // TradeLoginEvent must also refresh the quotes, shown by the rate moving to -6.00%.
        EventBus.getDefault().postSticky(new TradeLoginEvent());
        waitFor(() -> rows(tab, R.id.myStockList, R.id.myStockRate)
                .equals(Collections.singletonList("-6.00%")));
    }

    @Test
    public void guideStepsHoldThePageAndRefreshCanBeSwitchedOff() {
        View tab = openTab();
        View edit = tab.findViewById(R.id.edit_stock);
        // Guide step 1 hides the edit button and its sticky event is removed. Step 2 shows the
        // button again, and step 3's sticky event stays.
        EventBus.getDefault().postSticky(new MyStockGuideEvent(1));
        assertEquals(View.GONE, edit.getVisibility());
        assertNull(EventBus.getDefault().getStickyEvent(MyStockGuideEvent.class));

        EventBus.getDefault().postSticky(new MyStockGuideEvent(2));
        assertEquals(View.VISIBLE, edit.getVisibility());
        EventBus.getDefault().postSticky(new MyStockGuideEvent(3));
        assertNotNull(EventBus.getDefault().getStickyEvent(MyStockGuideEvent.class));

        // EnableRefreshEvent(false) makes autoRefresh return false, and the event is removed from
        // the sticky store once handled.
        EventBus.getDefault().postSticky(new EnableRefreshEvent(false));
        assertFalse(((SmartRefreshLayout) tab.findViewById(com.talrevel.stock.app3.R.id.refreshLayout)).autoRefresh());
        assertNull(EventBus.getDefault().getStickyEvent(EnableRefreshEvent.class));
    }

    @Test
    public void nightSkinTurnsTheStatusBarIconsLight() {
        View tab = openTab();
        // SKIN_MODE is set before the event is posted. The light-status-bar bit must then be
        // cleared, so masking gives 0.
        MyApplication.SKIN_MODE = MyApplication.SKIN_MODE_NIGHT;
        EventBus.getDefault().post(new SkinChangeEvent(1));

        assertEquals(0, main.get().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
