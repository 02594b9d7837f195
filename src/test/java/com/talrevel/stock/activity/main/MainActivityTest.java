/*
 * Starts MainActivity under Robolectric with the backend rule and checks its bottom menu,
 * ViewPager page selection, double-back exit, privacy-agreement dialog, update panel, intent
 * extras, RxBus tab switching and dk-state posting. Server answers are set through
 * backend.server.put before the activity starts. Their effects arrive asynchronously, so tests
 * wait on something visible: the menu3 text, the update layout, the agreement fragment or an RxBus
 * post.
 */
package com.talrevel.stock.activity.main;

import static com.talrevel.stock.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.main.fragment.MarketStockNewFragment;
import com.talrevel.stock.data.entity.ParamsList;
import com.talrevel.stock.ui.component.dialog.AgreementDialogFragment;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * setup takes the activity through create, start, resume and visible, so views and tab
     * fragments exist on return.
     */
    private static MainActivity start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Menu items map to pages in order, with menu1 as 0 and menu5 as 4.
     */
    private static int page(MainActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.groupLayout)).getCurrentItem();
    }

    /**
     * Returns null when no AgreementDialogFragment is attached; tests take null to mean the dialog
     * is not shown.
     */
    private static AgreementDialogFragment agreement(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AgreementDialogFragment) {
                return (AgreementDialogFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void startShowsTheFiveTabsAndTheMarketPage() {
        MainActivity activity = start(new Intent());

        // Menu3's text is left unchecked because it comes from the server's mainTab answer.
        assertEquals("行情", text(activity, R.id.menu1Text));
        assertEquals("自选", text(activity, R.id.menu2Text));
        assertEquals("交易", text(activity, R.id.menu4Text));
        assertEquals("我的", text(activity, R.id.menu5Text));
        assertEquals(0, page(activity));
        boolean marketShown = false;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // The market page must be the one both marked visible and resumed, not merely created.
            marketShown |= page instanceof MarketStockNewFragment && page.getUserVisibleHint() && page.isResumed();
        }
        assertTrue(marketShown);
    }

    @Test
    public void tappingAMenuItemSelectsItsPageAndMarksIt() {
        // The mainTab answer sets menu3's text, and the wait ends once that text is on screen.
        Map<String, String> tab = new HashMap<>();
        tab.put("iconimgurl", "");
        tab.put("text", "锦囊精选");
        backend.server.put("mainTab", tab);
        MainActivity activity = start(new Intent());
        waitFor(() -> text(activity, R.id.menu3Text).equals("锦囊精选"));

        // These are paired by index: menu2 goes to page 1, menu4 to 3, menu5 to 4, and menu1 to 0.
        // Menu3 is never tapped, so its text must never take the selected colour.
        int[] menus = {R.id.menu2Layout, R.id.menu4Layout, R.id.menu5Layout, R.id.menu1Layout};
        int[] pages = {1, 3, 4, 0};
        int[] texts = {R.id.menu2Text, R.id.menu4Text, R.id.menu5Text, R.id.menu1Text};
        int selected = ContextCompat.getColor(activity, R.color.color_menu_text_selected);
        for (int i = 0; i < menus.length; i++) {
            activity.findViewById(menus[i]).performClick();
            assertEquals(pages[i], page(activity));
            assertEquals(selected, ((TextView) activity.findViewById(texts[i])).getCurrentTextColor());
            assertTrue(selected != ((TextView) activity.findViewById(R.id.menu3Text)).getCurrentTextColor());
        }
    }

    @Test
    public void backOnceWarnsAndTwiceFinishes() {
        MainActivity activity = start(new Intent());

        // Both presses come with no time between them: the first only shows the warning toast, and
        // the second finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyAgreementShowsUntilAccepted() {
        MainActivity activity = start(new Intent());
        waitFor(() -> agreement(activity) != null);
        View accept = agreement(activity).getDialog().findViewById(R.id.agreement_accept);
        accept.performClick();
        // Accepting stores "1" under PRIVATE_AGREEMENT_ID, and a second start reads it and shows
        // no dialog.
        assertEquals("1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("PRIVATE_AGREEMENT_ID", ""));

        MainActivity again = start(new Intent());
        // First waits for the server's menu answer, then gives further replies time to run, so
        // that a null agreement means no dialog rather than a late one.
        waitFor(() -> !"".equals(text(again, R.id.menu3Text)));
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
        }
        assertNull(agreement(again));
    }

    /**
     * Builds the server's update answer; tests use version 2.0 with status 3 for a forced update.
     */
    private static Map<String, Object> update(String version, int status) {
        Map<String, Object> update = new HashMap<>();
        update.put("version", version);
        update.put("upgradestatus", status);
        update.put("outerCustomContent", "");
        update.put("dataStr", "");
        update.put("filesize", "12MB");
        update.put("title", "新版本");
        update.put("summary", "修复问题");
        return update;
    }

    @Test
    public void newerForcedVersionShowsTheUpdatePanelWithoutCancel() {
        backend.server.put("update", update("2.0", 3));
        MainActivity activity = start(new Intent());
        waitFor(() -> activity.findViewById(R.id.updateSoftLayout).getVisibility() == View.VISIBLE);

        assertEquals("2.0", text(activity, R.id.updateVersion));
        // A forced update hides the cancel button, and tapping another menu item leaves page 0
        // selected.
        assertEquals(View.GONE, activity.findViewById(R.id.updateSoftLayout).findViewById(R.id.cancelBtn).getVisibility());
        activity.findViewById(R.id.menu2Layout).performClick();
        assertEquals(0, page(activity));
    }

    @Test
    public void sameVersionShowsNoUpdatePanel() {
        // Version 1.0 counts as the installed one, so no panel appears even after the extra waits.
        backend.server.put("update", update("1.0", 3));
        MainActivity activity = start(new Intent());
        waitFor(() -> !"".equals(text(activity, R.id.menu3Text)));
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.updateSoftLayout).getVisibility());
    }

    @Test
    public void intentExtrasSelectTheTabAndOpenTheLinkedPage() {
        // menuIndex picks the first page, here the trade page at index 3.
        assertEquals(3, page(start(new Intent().putExtra("menuIndex", 3))));

        // urlType 7 with a percent-encoded url as id and two empty params starts WebActivity
        // during setup.
        ParamsList params = new Gson().fromJson("{\"params\":[\"\",\"\"]}", ParamsList.class);
        MainActivity activity = start(new Intent().putExtra("urlType", "7")
                .putExtra("id", "http%3A%2F%2F127.0.0.1%2Fpage").putExtra("params", params));
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void rxBusTabSwitchSelectsMarketOrTrade() {
        MainActivity activity = start(new Intent().putExtra("menuIndex", 1));

        // Tag MAIN_TAB with "25" selects the market page, and "22" selects trade, even when
        // started on page 1.
        RxBus.getDefault().post("MAIN_TAB", "25");
        assertEquals(0, page(activity));
        RxBus.getDefault().post("MAIN_TAB", "22");
        assertEquals(3, page(activity));
    }

    @Test
    public void dkBuyerStatePostsDkBuyState() {
        backend.server.put("dkBuyers", Collections.singletonList("dk-buyer-token")); // the stand-in sells nothing by itself
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("usertoken", "dk-buyer-token").commit();
        List<String> states = new java.util.ArrayList<>();
        // Subscribed before the activity starts so the first post is caught, and unregistered
        // right after so it cannot reach other tests.
        RxBus.getDefault().subscribe(this, "DK_BUY_STATE", (RxBus.Callback<String>) states::add);
        start(new Intent());
        waitFor(() -> !states.isEmpty());
        RxBus.getDefault().unregister(this);

        // For a token the server lists as a dk buyer, the first DK_BUY_STATE post is "1".
        assertEquals("1", states.get(0));
    }
}
