/*
 * Drives the four bank-securities transfer pages through their views against the local trade
 * server and its fixed data. That data has two banks, a 20000.00 transferable balance, a 50000.00
 * balance for the first bank and six transfer records in January 2024. setUp logs in before
 * starting the page, so the menu's requests go out in a logged-in session. Each test opens a page
 * by its menu position with open and waits with until, because bank lists, balances, replies and
 * records arrive asynchronously. Server-side changes from a transfer are checked by reopening a
 * page or by waiting for the balance to reload.
 */
package cn.ixrira.page.trade;

import static cn.ixrira.page.trade.TradePages.answer;
import static cn.ixrira.page.trade.TradePages.click;
import static cn.ixrira.page.trade.TradePages.find;
import static cn.ixrira.page.trade.TradePages.lastDialog;
import static cn.ixrira.page.trade.TradePages.lastMessage;
import static cn.ixrira.page.trade.TradePages.start;
import static cn.ixrira.page.trade.TradePages.text;
import static cn.ixrira.page.trade.TradePages.type;
import static cn.ixrira.page.trade.TradePages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ixrira.TradeModule;
import cn.ixrira.data.StandIns;
import cn.ixrira.data.UserSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bank-securities transfer menu (TradeModule with page type 20006, a phone bound and the
 * account 8800123456 logged in on the stand-in trade server) and its four pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BankTransferPagesTest {
    private StandIns standIns;
    private TradeModule module;

    @Before
    public void setUp() throws Exception {
        // The order matters: StandIns clears the singletons, the phone is bound, and the login
        // finishes before start opens the menu.
        standIns = new StandIns();
        TradePages.reset();
        UserSession.getInstance().setClientMobile("13800000000");
        standIns.login(standIns.startModule(), "8800123456", "123456");
        module = start("20006");
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void theMenuOpensEachPageAndBackReturnsToIt() {
        assertEquals("银证转账", text(module, "home_tv_title"));
        // Each pair is a view that only that page has, plus that page's back button. The row index
        // is the menu position passed to open.
        String[][] pages = {{"transferin_btn_transfer", "transferin_iv_back"},
                {"transferout_btn_transfer", "transferout_iv_back"},
                {"bankbalance_btn_query", "bankbalance_iv_back"}, {"transferflow_lv_records", "transferflow_iv_back"}};
        for (int i = 0; i < pages.length; i++) {
            open(i);
            assertNotNull(find(module, pages[i][0]));
            click(module, pages[i][1]);
            assertEquals("银证转账", text(module, "home_tv_title"));
        }
        click(module, "home_iv_back");
        assertTrue(module.isFinishing());
    }

    @Test
    public void transferInMovesMoneyFromTheBank() throws Exception {
        open(0);
        Spinner banks = banks("transferin_sp_bank");
        assertEquals("工商银行(8800123456)", banks.getItemAtPosition(0));
        // Which password rows show follows the selected bank's flags for this direction: the first
        // bank asks only for its bank password, the second for both.
        assertEquals(View.VISIBLE, visibility("transferin_ll_bankpwdarea"));  // the bank's flags for "in"
        assertEquals(View.GONE, visibility("transferin_ll_fundpwdarea"));
        select(banks, 1);
        assertEquals(View.VISIBLE, visibility("transferin_ll_bankpwdarea"));
        assertEquals(View.VISIBLE, visibility("transferin_ll_fundpwdarea"));
        // Back to the first bank, whose name appears in the confirmation text checked below.
        select(banks, 0);

        type(module, "transferin_edt_bankpwd", "111111");
        type(module, "transferin_edt_money", "1000");
        click(module, "transferin_btn_transfer");
        assertEquals("是否确定从工商银行(8800123456)转入1000元到资金账户?", lastMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The second positive answer closes the success dialog, and the page then clears both
        // inputs.
        until(() -> lastMessage().startsWith("转账申请已提交"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(module, "transferin_edt_bankpwd"));
        assertEquals("", text(module, "transferin_edt_money"));

        click(module, "transferin_iv_back");
        open(1);  // the transferable balance has grown by the amount
        banks("transferout_sp_bank");
        // 20000.00 plus the 1000 transferred in.
        assertEquals("21000.00", text(module, "transferout_tv_balance"));
    }

    @Test
    public void transferOutMovesMoneyToTheBankAndReloadsTheBalance() throws Exception {
        open(1);
        banks("transferout_sp_bank");
        assertEquals("20000.00", text(module, "transferout_tv_balance"));
        assertEquals(View.VISIBLE, visibility("transferout_ll_fundpwdarea"));  // the bank's flags for "out"
        assertEquals(View.GONE, visibility("transferout_ll_bankpwdarea"));

        type(module, "transferout_edt_fundpwd", "654321");
        type(module, "transferout_edt_money", "500");
        click(module, "transferout_btn_transfer");
        assertEquals("是否确定从资金账户转出500元到工商银行(8800123456)?", lastMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        until(() -> lastMessage().startsWith("转账申请已提交"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(module, "transferout_edt_fundpwd"));
        assertEquals("", text(module, "transferout_edt_money"));
        // The balance reloads after the transfer: 20000.00 minus 500 is 19500.00.
        until(() -> text(module, "transferout_tv_balance").equals("19500.00"));
    }

    @Test
    public void bankBalanceIsShownInADialogAndTheInputsReset() throws Exception {
        open(2);
        banks("bankbalance_sp_bank");
        assertEquals(View.VISIBLE, visibility("bankbalance_ll_bankpwdarea"));  // the bank's flags for queries
        assertEquals(View.GONE, visibility("bankbalance_ll_fundpwdarea"));
        type(module, "bankbalance_edt_bankpwd", "111111");
        click(module, "bankbalance_btn_query");
        // The bank balance comes back in a dialog rather than on the page, and closing that dialog
        // clears the password.
        until(() -> "工商银行余额:50000.00元".equals(lastMessage()));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(module, "bankbalance_edt_bankpwd"));
    }

    @Test
    public void transferRecordsOfTheLastWeekThenOfAChosenRangeAPageAtATime() throws Exception {
        open(3);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        // The default range runs from seven days before today to today. It holds no records, so
        // the empty view shows.
        assertEquals(day.format(weekAgo.getTime()), text(module, "datebar_tv_startdate"));
        assertEquals(day.format(Calendar.getInstance().getTime()), text(module, "datebar_tv_enddate"));
        until(() -> find(module, "transferflow_emptyview").getVisibility() == View.VISIBLE);

        // Month 0 is January. With today's end date, a 2 January start is refused as too long a
        // range, so the query only runs once the end is set to 9 January.
        pickDate("datebar_tv_startdate", 2024, 0, 2);
        pickDate("datebar_tv_enddate", 2024, 0, 9);
        ListView records = (ListView) find(module, "transferflow_lv_records");
        // Six records fall between the two dates, so the first page is full and more remain.
        until(() -> records.getAdapter().getCount() == 5 + 1);  // a page and the "more" footer
        View row = records.getAdapter().getView(0, null, records);  // newest first
        String[] shown = {"item_tv_date", "20240109", "item_tv_time", "133000", "item_tv_type", "银行转证券",
                "item_tv_balance", "6500.00", "item_tv_bankname", "工商银行", "item_tv_currencyname", "人民币",
                "item_tv_serialno", "100006"};
        for (int i = 0; i < shown.length; i += 2) {
            assertEquals(shown[i + 1], ((TextView) row.findViewById(id(shown[i]))).getText().toString());
        }

        // The footer is the item after the last row, at position 5. Clicking its current child
        // asks for the next page.
        ViewFlipper more = (ViewFlipper) records.getAdapter().getView(5, null, records).findViewById(id("more_flipper"));
        assertEquals(View.VISIBLE, more.getVisibility());
        more.getCurrentView().performClick();
        until(() -> records.getAdapter().getCount() == 6 + 1);
        // With the sixth record loaded, nothing is left to fetch, so the footer hides.
        assertEquals(View.GONE, more.getVisibility());  // no page left

        // Position 5 is now the sixth and oldest record, dated 20240102, because rows come newest
        // first. Its detail dialog lists 7 name and value pairs.
        records.performItemClick(null, 5, 5);
        AlertDialog detail = lastDialog();
        assertEquals("转账流水详情", shadowOf(detail).getTitle().toString());
        ListView fields = (ListView) shadowOf(detail).getView();
        assertEquals("时间:", ((Map<?, ?>) fields.getAdapter().getItem(0)).get("name"));
        assertEquals("20240102 093015", ((Map<?, ?>) fields.getAdapter().getItem(0)).get("value"));
        assertEquals(7, fields.getAdapter().getCount());
    }

    @Test
    public void aRangeMustEndAfterItStartsAndSpanAtMostSevenDays() throws Exception {
        open(3);
        until(() -> find(module, "transferflow_emptyview").getVisibility() == View.VISIBLE);
        pickDate("datebar_tv_startdate", 2024, 0, 2);
        // With the end still today, 2 January is more than seven days back, so the range is
        // refused.
        assertEquals("查询日期之差不能大于7天!", lastMessage());
        pickDate("datebar_tv_enddate", 2024, 0, 1);
        // An end before the start is refused as well.
        assertEquals("截止日期不能小于开始日期!", lastMessage());
        assertEquals(View.VISIBLE, find(module, "transferflow_emptyview").getVisibility());  // nothing queried
    }

    @Test
    public void theTransferPageChecksPasswordsAndAmountBeforeAsking() throws Exception {
        open(0);
        Spinner banks = banks("transferin_sp_bank");
        select(banks, 1);  // asks for both passwords
        // Each step fills one more input. The message names the first missing or bad value,
        // checked in the order bank password, fund password, amount, zero amount, non-numeric
        // amount.
        String[][] steps = {{"", "", "", "请输入银行密码!"}, {"222222", "", "", "请输入资金密码!"},
                {"222222", "654321", "", "请输入转账金额!"}, {"222222", "654321", "0", "转账金额不能为0!"},
                {"222222", "654321", "1a", "输入金额不正确，请重新输入!"}};
        for (String[] step : steps) {
            type(module, "transferin_edt_bankpwd", step[0]);
            type(module, "transferin_edt_fundpwd", step[1]);
            type(module, "transferin_edt_money", step[2]);
            click(module, "transferin_btn_transfer");
            assertEquals(step[3], lastMessage());
        }
        type(module, "transferin_edt_money", "9000");  // more than the bank holds
        click(module, "transferin_btn_transfer");
        // This amount passes the page's checks and the confirmation, then the server refuses it
        // and its message is shown.
        answer(DialogInterface.BUTTON_POSITIVE);
        until(() -> "银行余额不足".equals(lastMessage()));
    }

    private void open(int item) {
        ((ListView) find(module, "home_lv_funclist")).performItemClick(null, item, item);
        // Idling runs the page switch posted by the item click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the page's bank spinner once the bank list (3229) has come */
    private Spinner banks(String id) throws InterruptedException {
        Spinner banks = (Spinner) find(module, id);
        // Two entries mean the 3229 bank list has arrived.
        until(() -> banks.getAdapter().getCount() == 2);
        return banks;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling delivers the selection event that updates the password rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(String id) {
        return find(module, id).getVisibility();
    }

    private void pickDate(String view, int year, int month, int dayOfMonth) {
        click(module, view);
        DatePickerDialog picker = null;
        // Keeps the last DatePickerDialog that is still showing. If there is none, picker stays
        // null and updateDate throws NullPointerException.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof DatePickerDialog && shown.isShowing()) {
                picker = (DatePickerDialog) shown; // a progress dialog may be posted over it
            }
        }
        picker.updateDate(year, month, dayOfMonth);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int id(String name) {
        // Looks up a view id by its resource name in the module's package, for views inside list
        // rows and the footer.
        return module.getResources().getIdentifier(name, "id", module.getPackageName());
    }
}
