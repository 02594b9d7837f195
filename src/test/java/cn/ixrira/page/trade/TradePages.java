package cn.ixrira.page.trade;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixrira.TradeModule;
import cn.ixrira.data.ServerListManager;
import cn.ixrira.data.StandIns;
import cn.ixrira.data.UserSession;
import com.gallenia.libs.keyboard.ServerEntry;
import com.talrevel.stock.R;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starting TradeModule as BasicVasWebFragment does, and reading what its pages show. */
final class TradePages {

    /**
     * No mobile bound, nobody logged in, and site entries for the pages to show (the server list
     * itself is the trade-data side's; no request reaches these entries in the tests here).
     */
    static void reset() {
        ServerListManager.smsServer = new ServerEntry("短信站", "localhost:1", "测试", "sms");
        ServerListManager.tradeServer = new ServerEntry("交易站", "localhost:1", "测试", "trade");
        UserSession.getInstance().setClientMobile("");
        UserSession.getInstance().setOnlineTimeMinutes(30);
        UserSession.getInstance().resetLoginState();
    }

    /**
     * The session's state is stored first, as an earlier run left it: TradeManager loads the
     * session from the preferences when it is first made.
     *
     * @param pageType null: the extra is left out
     */
    static TradeModule start(String pageType) {
        UserSession.getInstance().saveAll(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeModule.class);
        if (pageType != null) {
            intent.putExtra("key_pagetype", pageType);
        }
        intent.putExtra("key_userid", "ngw_1");
        intent.putExtra("key_logintype", 1);
        TradeModule module = Robolectric.buildActivity(TradeModule.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return module;
    }

    static View find(TradeModule module, String id) {
        return module.findViewById(module.getResources().getIdentifier(id, "id", module.getPackageName()));
    }

    static void click(TradeModule module, String id) {
        find(module, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(TradeModule module, String id, String text) {
        ((EditText) find(module, id)).setText(text);
    }

    static String text(TradeModule module, String id) {
        return ((TextView) find(module, id)).getText().toString();
    }

    /** runs the main looper until done holds, at most 30 s, and fails if it does not */
    static void until(BooleanSupplier done) throws InterruptedException {
        StandIns.await(done);
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * The dialog shown last, progress dialogs aside: a page shows its progress dialog from a posted
     * task, which may run after the answer's dialog is up.
     */
    static AlertDialog lastDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    static String lastMessage() {
        AlertDialog dialog = lastDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** taps the last dialog's button */
    static void answer(int button) {
        lastDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The register form's steps in root: the mobile, 获取验证码, the code the gateway sent, 验证. */
    static void register(View root, StandIns standIns, String mobile) throws InterruptedException {
        ((EditText) root.findViewById(R.id.regist_edt_mobile)).setText(mobile);
        root.findViewById(R.id.regist_btn_getcode).performClick();
        until(() -> standIns.gateway.codeSentTo(mobile) != null);
        ((EditText) root.findViewById(R.id.regist_edt_code)).setText(standIns.gateway.codeSentTo(mobile));
        root.findViewById(R.id.regist_btn_check).performClick();
    }

    /** The login form's steps in root, by the fund account (the first account type), with this trade password. */
    static void logIn(View root, String tradePassword) {
        ((EditText) root.findViewById(R.id.tradelogin_edt_account)).setText("8800123456");
        ((EditText) root.findViewById(R.id.tradelogin_edt_commpwd)).setText("888888");
        ((EditText) root.findViewById(R.id.tradelogin_edt_tradepwd)).setText(tradePassword);
        root.findViewById(R.id.tradelogin_btn_login).performClick();
    }

    /** the login page shown by the module (its login button's listener holds it) */
    static TradeLoginPage loginPage(TradeModule module) {
        return ((LoginClickListener) shadowOf(find(module, "tradelogin_btn_login")).getOnClickListener()).page;
    }

    private TradePages() {
    }
}
