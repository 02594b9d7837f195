/*
 * Robolectric tests of the quant DK page against the backend rule. Signing in means writing a
 * token into the user_info preferences. For a buyer, the token is also listed as a DK buyer on the
 * backend, and the test waits for the main screen to post its DK buy state on RxBus. It then
 * clicks the middle tab and builds the page from the intent that click started. The tests check
 * the check-in row, which share buttons appear for the installed apps, and the offer dialog for a
 * user who is not a buyer. After each test the main looper is idled and the login cancelled, so
 * the next test starts signed out.
 */
package com.talrevel.stock;

import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.UserManager;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.util.Collections;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quant DK page: the check-in days and the share panel. */
@RunWith(RobolectricTestRunner.class)
public class QuantDkPageTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    @After
    public void signOut() {
        // Pending main-thread work runs before the login is cancelled.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.cancelLogin(RuntimeEnvironment.getApplication());
    }

    private static void signIn(String token) {
        // commit writes synchronously, so the token is stored before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("usertoken", token).commit();
    }

    /** A DK buyer's main screen: its middle tab opens the quant DK page. */
    private QuantDkActivity openFromTheMiddleTab() {
        signIn("dk-buyer-token");
        backend.server.put("dkBuyers", Collections.singletonList("dk-buyer-token")); // the stand-in sells nothing by itself
        List<String> states = new ArrayList<>();
        // States posted under DK_BUY_STATE are collected so the tab is clicked only after main has
        // posted one; the subscriber is removed right after.
        RxBus.getDefault().subscribe(this, "DK_BUY_STATE", (RxBus.Callback<String>) states::add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !states.isEmpty());
        RxBus.getDefault().unregister(this);
        main.findViewById(R.id.menu3Layout).performClick();
        // The page is built from the intent the tab click recorded, as Robolectric does not start
        // it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuantDkActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QuantDkActivity.class, intent).setup().get();
    }

    private static void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow package manager so lookups see it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static int shown(QuantDkActivity page, int id) {
        // Returns the visibility constant, VISIBLE or GONE, so several views can be compared as
        // one list.
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void signViewShowsTheCheckInDays() {
        QuantDkActivity page = openFromTheMiddleTab();
        waitFor(() -> page.findViewById(R.id.hSignView) != null // in the page once the answer is bound
                && ((ViewGroup) page.findViewById(R.id.hSignView)).getChildCount() > 0);
        ViewGroup days = page.findViewById(R.id.hSignView);

        assertEquals("连续签到7天，量化DK免单", ((TextView) page.findViewById(R.id.tv_column_title0)).getText().toString());
        List<String> labels = new ArrayList<>();
        List<Integer> ticks = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i += 2) { // a day, then the line to the next
            labels.add(((TextView) days.getChildAt(i).findViewById(R.id.xSign)).getText().toString());
            ticks.add(days.getChildAt(i).findViewById(R.id.ivCheck).getVisibility());
        }
        // Of seven days, the first three are ticked with blank labels, days 4 to 6 show their
        // number and the seventh is the free day.
        assertEquals(Arrays.asList("", "", "", "4", "5", "6", "免单"), labels);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE), ticks);
        // A buyer sees no offer dialog.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("QuantDkMainDialog"));
    }

    @Test
    public void sharePanelHidesTheAppsNotInstalled() {
        // With no share apps installed, the title and all four share buttons are hidden.
        QuantDkActivity none = openFromTheMiddleTab();
        waitFor(() -> ((ViewGroup) none.findViewById(R.id.quantShareView)).getChildCount() > 0);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE),
                Arrays.asList(shown(none, R.id.titleLayout), shown(none, R.id.btnWinxin), shown(none, R.id.btnCircle),
                        shown(none, R.id.btnQQ), shown(none, R.id.btnWeibo)));

        installed("com.tencent.mm");
        // A second page, opened after one package is installed, shows the title and the first two
        // buttons; the other two stay hidden.
        QuantDkActivity weixin = openFromTheMiddleTab();
        waitFor(() -> ((ViewGroup) weixin.findViewById(R.id.quantShareView)).getChildCount() > 0);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
                Arrays.asList(shown(weixin, R.id.titleLayout), shown(weixin, R.id.btnWinxin), shown(weixin, R.id.btnCircle),
                        shown(weixin, R.id.btnQQ), shown(weixin, R.id.btnWeibo)));
        assertEquals("邀请好友一起用量化DK", ((TextView) weixin.findViewById(R.id.tv_friend_summary)).getText().toString());
    }

    @Test
    public void withoutTheDkThePageOffersItInADialog() {
        // This token is not in the buyer list, and the page is built directly, not from the tab.
        signIn("user-10001-token");
        QuantDkActivity page = Robolectric.buildActivity(QuantDkActivity.class).setup().get();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("QuantDkMainDialog") != null);

        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("QuantDkMainDialog");
        assertEquals("开通量化DK，连续签到7天可享免单",
                ((TextView) dialog.getView().findViewById(R.id.quantDialogMessage)).getText().toString());
        // Without the DK the check-in row is hidden.
        assertEquals(View.GONE, shown(page, R.id.signLayout));
        dialog.getView().findViewById(R.id.quantDialogClose).performClick();
        // Idling lets the dismissal run before the fragment is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("QuantDkMainDialog"));
    }
}
