/*
 * Drives the password menu and the change-password page through the TradePages helpers, asserting
 * on view texts and the last dialog message. setUp runs in a fixed order: it resets the shared
 * page state, sets the client mobile, starts the module and logs in through standIns, and only
 * then starts page type 20009. open selects a menu row by its position. fill types all three
 * fields and then presses submit. Server-side steps are awaited with until, not asserted at once.
 */
package cn.ixrira.page.trade;

import static cn.ixrira.page.trade.TradePages.answer;
import static cn.ixrira.page.trade.TradePages.click;
import static cn.ixrira.page.trade.TradePages.find;
import static cn.ixrira.page.trade.TradePages.lastMessage;
import static cn.ixrira.page.trade.TradePages.start;
import static cn.ixrira.page.trade.TradePages.text;
import static cn.ixrira.page.trade.TradePages.type;
import static cn.ixrira.page.trade.TradePages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import cn.ixrira.TradeModule;
import cn.ixrira.data.StandIns;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.trade.TradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The password menu (TradeModule with page type 20009, a phone bound and the account 8800123456
 * logged in on the stand-in trade server) and the change-password page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdPageTest {
    private StandIns standIns;
    /**
     * The manager from startModule; the first test logs out through it and logs in again to see
     * which password the server now accepts.
     */
    private TradeManager manager;
    private TradeModule module;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        TradePages.reset();
        UserSession.getInstance().setClientMobile("13800000000");
        manager = standIns.startModule();
        standIns.login(manager, "8800123456", "123456");
        module = start("20009");
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void theTradePasswordIsChangedAndOnlyTheNewOneLogsIn() throws Exception {
        assertEquals("修改密码", text(module, "home_tv_title"));
        String[] titles = {"修改交易密码", "修改资金密码", "修改通讯密码"};
        // Each of the three rows opens its own page, and the back arrow must return to the menu
        // before the next row can be clicked.
        for (int i = 0; i < titles.length; i++) {
            open(i);
            assertEquals(titles[i], text(module, "changepwd_tv_title"));
            click(module, "changepwd_iv_back");
            assertEquals("修改密码", text(module, "home_tv_title"));
        }

        open(0);
        // The ten-character account keeps only its first two and last two characters, so
        // 8800123456 becomes 88******56.
        assertEquals("88******56", text(module, "changepwd_tv_account"));
        fill("123456", "135246", "135246");
        assertEquals("是否确定修改交易密码?", lastMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The change goes to the server asynchronously, so the test polls for the success message
        // instead of reading it once.
        until(() -> "密码修改成功".equals(lastMessage()));
        answer(DialogInterface.BUTTON_POSITIVE);
        // After a successful change the password fields are emptied.
        assertEquals("", text(module, "changepwd_edt_oldpwd"));
        assertEquals("", text(module, "changepwd_edt_newpwd"));

        manager.logout();
        standIns.login(manager, "8800123456", "123456");
        // After the change the old 123456 no longer logs in, while the new 135246 does.
        assertFalse(manager.isLogined());
        standIns.login(manager, "8800123456", "135246");
        assertTrue(manager.isLogined());
    }

    @Test
    public void theNewPasswordDiffersFromTheOldAndTheConfirmationMatchesIt() throws Exception {
        open(2);  // the communication password
        // Each row holds the old, new and confirmation values and the expected message. Each row
        // adds one field, so the checks fire in the page's order: empty old, empty new, new equal
        // to old, empty confirmation, then a confirmation that differs from the new one.
        String[][] steps = {{"", "", "", "请输入旧的密码!"}, {"888888", "", "", "请输入新的密码!"},
                {"888888", "888888", "", "新的密码与旧的密码相同，请重新输入!"}, {"888888", "777777", "", "请输入确认密码!"},
                {"888888", "777777", "777770", "确认密码与新的密码不相同，请重新输入!"}};
        for (String[] step : steps) {
            fill(step[0], step[1], step[2]);
            assertEquals(step[3], lastMessage());
        }
        // These values pass every local check, so a confirmation dialog appears; the wrong old
        // password is reported only after the server replies.
        fill("888880", "777777", "777777");  // checked by the server
        answer(DialogInterface.BUTTON_POSITIVE);
        until(() -> "原密码错误".equals(lastMessage()));
    }

    private void open(int item) {
        ((ListView) find(module, "home_lv_funclist")).performItemClick(null, item, item);
        // performItemClick leaves work queued on the main looper, and idling runs it so the opened
        // page exists before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fill(String oldPwd, String newPwd, String confirmPwd) {
        type(module, "changepwd_edt_oldpwd", oldPwd);
        type(module, "changepwd_edt_newpwd", newPwd);
        type(module, "changepwd_edt_confirmpwd", confirmPwd);
        click(module, "changepwd_btn_submit");
    }
}
