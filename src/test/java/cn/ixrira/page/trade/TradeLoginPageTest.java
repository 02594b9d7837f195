/*
 * Tests the trade login page by starting TradeModule with page type 0, or with 20006 when the page
 * shown after login matters, and working its views through the TradePages helpers. setUp resets
 * page state and empties TradeAccountStore one account at a time, so saved-account tests see only
 * the accounts they add. Checks that need no server read the last message at once. Checks that
 * talk to the trade server poll toasts or views with until. The speed test writes a server list
 * into the db_serverinfo preferences before the module starts.
 */
package cn.ixrira.page.trade;

import static cn.ixrira.page.trade.TradePages.click;
import static cn.ixrira.page.trade.TradePages.find;
import static cn.ixrira.page.trade.TradePages.lastMessage;
import static cn.ixrira.page.trade.TradePages.loginPage;
import static cn.ixrira.page.trade.TradePages.start;
import static cn.ixrira.page.trade.TradePages.text;
import static cn.ixrira.page.trade.TradePages.type;
import static cn.ixrira.page.trade.TradePages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.ixrira.TradeModule;
import cn.ixrira.data.LoginAccount;
import cn.ixrira.data.ServerListManager;
import cn.ixrira.data.StandIns;
import cn.ixrira.data.TradeAccountStore;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.trade.TradeManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login page: field checks, common and margin login, saved accounts, and on the stand-in trade
 * server the login itself and the speed test of the trade sites.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginPageTest {

    private TradeModule module;
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        TradePages.reset();
        TradeAccountStore store = TradeAccountStore.getInstance();
        // The store is a singleton, so accounts saved by an earlier test are removed one by one
        // until none remain.
        while (!store.getLoginAccounts().isEmpty()) {
            store.removeAccount(store.getLoginAccounts().get(0));
        }
        // With a mobile already bound, start opens the login page instead of the register page.
        UserSession.getInstance().setClientMobile("13800000000");
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void anAccountThatIsNotTenCharactersIsRefused() {
        module = start("0");
        EditText account = (EditText) find(module, "tradelogin_edt_account");
        account.setText("");
        // The checks run in a fixed order: empty account, fewer than ten characters, more than
        // ten, then trade password, then communication password. Each message appears only once
        // the checks before it pass.
        click(module, "tradelogin_btn_login");
        assertEquals("请输入交易账号!", lastMessage());
        account.setText("123456789");
        click(module, "tradelogin_btn_login");
        assertEquals("您所输入的账号不满10位，请重新输入!", lastMessage());
        account.setText("12345678901");
        click(module, "tradelogin_btn_login");
        assertEquals("您所输入的账号超过10位，请重新输入!", lastMessage());
        account.setText("1234567890");
        click(module, "tradelogin_btn_login");
        assertEquals("请输入交易密码!", lastMessage());
        ((EditText) find(module, "tradelogin_edt_tradepwd")).setText("111111");
        click(module, "tradelogin_btn_login");
        assertEquals("请输入通讯密码!", lastMessage());
    }

    @Test
    public void commonAndMarginLoginSwitchTheTitleAndTheAccountTypes() {
        module = start("0");
        Spinner types = (Spinner) find(module, "tradelogin_sp_accounttype");
        // Common login offers five account types. Margin login replaces them with three, starting
        // with the fund account, and switching back restores all five.
        assertEquals(5, types.getAdapter().getCount());
        click(module, "tradelogin_tv_margin");
        assertEquals("融资融券登录", ((TextView) find(module, "tradelogin_tv_title")).getText().toString());
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("资金账号", types.getAdapter().getItem(0));
        click(module, "tradelogin_tv_common");
        assertEquals("普通交易登录", ((TextView) find(module, "tradelogin_tv_title")).getText().toString());
        assertEquals(5, types.getAdapter().getCount());
        assertEquals("深圳B股", types.getAdapter().getItem(4));
    }

    @Test
    public void rememberIsKeptInTheStore() {
        module = start("0");
        CheckBox remember = (CheckBox) find(module, "tradelogin_cb_saveaccount");
        // Flipping the box from whatever state it starts in shows that the store follows it at
        // once.
        remember.setChecked(!remember.isChecked());
        assertEquals(remember.isChecked(), TradeAccountStore.getInstance().isSaveAccount());
    }

    @Test
    public void theDropdownListsSavedAccountsAPickFillsTheFieldsAndDeleteRemovesOne() {
        saved("1111111111", "1");
        saved("2222222222", "0");  // put first: shown when the page opens
        module = start("0");
        assertEquals("2222222222", ((EditText) find(module, "tradelogin_edt_account")).getText().toString());
        assertEquals(View.VISIBLE, find(module, "tradelogin_iv_accountlist").getVisibility());

        click(module, "tradelogin_iv_accountlist");
        TradeLoginPage page = loginPage(module);
        // The dropdown icon opens the popup of saved accounts, which lists both entries.
        assertTrue(page.accountPopup.isShowing());
        ListView list = (ListView) page.accountPopup.getContentView();
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the account saved first, 1111111111; picking it closes the popup and fills
        // in both the account and its type.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.accountPopup.isShowing());
        assertEquals("1111111111", page.accountEdit.getText().toString());
        assertEquals(2, page.accountTypeSpinner.getSelectedItemPosition());  // type "1": 深圳A股

        // Reopening the popup reuses the same list. Row 0 is built through the adapter so its
        // delete icon can be clicked, which removes that account from the store and from the list.
        page.showAccountPopup(page.accountEdit);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(page.getResourceId("id", "item_iv_del")).performClick();
        assertEquals(1, TradeAccountStore.getInstance().getLoginAccounts().size());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aWrongPasswordIsRefusedAndARightLoginOpensThePageKeyFuncidNames() throws Exception {
        module = start("20006");
        // The refusal arrives as a toast after the server replies, so the test polls for it.
        TradePages.logIn(module.getWindow().getDecorView(), "000000");
        until(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TradeManager.getInstance(module).isLogined());
        assertEquals("普通交易登录", text(module, "tradelogin_tv_title"));
        // The right trade password with a wrong communication password is also refused, with its
        // own message.
        type(module, "tradelogin_edt_commpwd", "111111");
        type(module, "tradelogin_edt_tradepwd", "123456");
        click(module, "tradelogin_btn_login");
        until(() -> "通讯密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TradeManager.getInstance(module).isLogined());

        TradePages.logIn(module.getWindow().getDecorView(), "123456");
        // Under page type 20006 a successful login replaces the login page with the transfer menu
        // instead of finishing the module.
        until(() -> find(module, "home_tv_title") != null);
        assertEquals("银证转账", text(module, "home_tv_title"));  // the transfer menu
        assertEquals("880012345", UserSession.getStoreByType((short) 1).getClientId());
        // With the login page gone, back on the menu finishes the module.
        module.onBackPressed();  // the login page is gone
        assertTrue(module.isFinishing());
    }

    @Test
    public void aRememberedAccountIsOfferedOnTheNextStart() throws Exception {
        module = start("0");
        ((CheckBox) find(module, "tradelogin_cb_saveaccount")).setChecked(true);
        TradePages.logIn(module.getWindow().getDecorView(), "123456");
        // Under page type 0 a successful login finishes the module with result 999.
        until(module::isFinishing);
        assertEquals(999, shadowOf(module).getResultCode());

        // Logging out makes the next start show the login page again, with the remembered account
        // filled in.
        TradeManager.getInstance(module).logout();
        module = start("0");
        assertEquals("8800123456", text(module, "tradelogin_edt_account"));
        assertEquals("", text(module, "tradelogin_edt_tradepwd"));  // passwords are not kept
    }

    @Test
    public void theSiteRowTestsEachTradeServerAndARowPicksIt() throws Exception {
        // Binding port 0 takes a free loopback port. Closing it at once leaves an address that
        // refuses connections, which serves as the dead site.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String dead = "127.0.0.1:" + closed.getLocalPort();
        closed.close();
        String live = "127.0.0.1:" + standIns.trade.port();
        standIns.app.getSharedPreferences("db_serverinfo", Context.MODE_PRIVATE).edit()  // a list a gateway sent
                .putString("key_serverlist", "{\"version\":\"1\",\"list\":["
                        + "{\"server\":\"" + dead + "\",\"type\":\"trade\",\"name\":\"备用\",\"net\":\"电信\"},"
                        + "{\"server\":\"" + live + "\",\"type\":\"trade\",\"name\":\"主站\",\"net\":\"联通\"},"
                        + "{\"server\":\"127.0.0.1:" + standIns.gateway.port() + "\",\"type\":\"sms\",\"name\":\"短信\",\"net\":\"\"}]}")
                .commit();
        module = start("0");
        click(module, "tradelogin_tv_site");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("交易站点测速", shadowOf(dialog).getTitle().toString());
        ListView rows = (ListView) dialog.findViewById(loginPage(module).getResourceId("id", "dlg_listview"));
        // Only the two trade entries become rows; the sms entry is left out.
        assertEquals(2, rows.getAdapter().getCount());
        // A row shows 连接中... until its test ends, so the test waits until both rows have a result.
        until(() -> tested(rows));
        assertEquals("主站(联通)", row(rows, 0).get("name"));  // the fastest first
        assertTrue(row(rows, 0).get("time").toString().matches("\\d+ms"));
        assertEquals("备用(电信)", row(rows, 1).get("name"));
        // The dead site's row shows the no-response text in place of a time.
        assertEquals("主站未响应", row(rows, 1).get("time"));

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();  // 测速: tests again
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        until(() -> tested(rows));
        assertEquals("主站未响应", row(rows, 1).get("time"));

        // Picking the dead site's row still selects it: its address becomes the trade server, and
        // the site label shows its name and network.
        rows.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(dead, ServerListManager.tradeServer.getAddress());
        assertEquals("备用(电信)", text(module, "tradelogin_tv_site"));
    }

    private static boolean tested(ListView rows) {
        // True once neither row still shows the connecting text.
        return !row(rows, 0).get("time").equals("连接中...") && !row(rows, 1).get("time").equals("连接中...");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> row(ListView rows, int position) {
        // Adapter items are maps keyed by name and time, which is why the cast is unchecked.
        return (Map<String, Object>) rows.getAdapter().getItem(position);
    }

    private static void saved(String number, String type) {
        LoginAccount account = new LoginAccount();
        account.setLoginAccount(number);
        account.setAccountType(type);
        account.setAuthType("1");
        // putAccountFirst places each new account at the front, so the account saved last is the
        // one shown when the page opens.
        TradeAccountStore.getInstance().putAccountFirst(account);
    }
}
