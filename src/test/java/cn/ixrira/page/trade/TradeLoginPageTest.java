package cn.ixrira.page.trade;

import static cn.ixrira.page.trade.TradePages.click;
import static cn.ixrira.page.trade.TradePages.find;
import static cn.ixrira.page.trade.TradePages.lastMessage;
import static cn.ixrira.page.trade.TradePages.loginPage;
import static cn.ixrira.page.trade.TradePages.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.ixrira.TradeModule;
import cn.ixrira.data.LoginAccount;
import cn.ixrira.data.TradeAccountStore;
import cn.ixrira.data.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login page: field checks, common and margin login, saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginPageTest {

    private TradeModule module;

    @Before
    public void setUp() {
        TradePages.reset();
        TradeAccountStore store = TradeAccountStore.getInstance();
        while (!store.getLoginAccounts().isEmpty()) {
            store.removeAccount(store.getLoginAccounts().get(0));
        }
        UserSession.getInstance().setClientMobile("13800000000");
    }

    @Test
    public void anAccountThatIsNotTenCharactersIsRefused() {
        module = start("0");
        EditText account = (EditText) find(module, "tradelogin_edt_account");
        account.setText("");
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
        assertTrue(page.accountPopup.isShowing());
        ListView list = (ListView) page.accountPopup.getContentView();
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.accountPopup.isShowing());
        assertEquals("1111111111", page.accountEdit.getText().toString());
        assertEquals(2, page.accountTypeSpinner.getSelectedItemPosition());  // type "1": 深圳A股

        page.showAccountPopup(page.accountEdit);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(page.getResourceId("id", "item_iv_del")).performClick();
        assertEquals(1, TradeAccountStore.getInstance().getLoginAccounts().size());
        assertEquals(1, list.getAdapter().getCount());
    }

    private static void saved(String number, String type) {
        LoginAccount account = new LoginAccount();
        account.setLoginAccount(number);
        account.setAccountType(type);
        account.setAuthType("1");
        TradeAccountStore.getInstance().putAccountFirst(account);
    }
}
