package cn.ixrira.page.trade;

import static cn.ixrira.page.trade.TradePages.click;
import static cn.ixrira.page.trade.TradePages.find;
import static cn.ixrira.page.trade.TradePages.lastMessage;
import static cn.ixrira.page.trade.TradePages.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.ixrira.TradeModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The register page's field checks, made before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class TradeRegisterPageTest {

    private TradeModule module;

    @Before
    public void setUp() {
        TradePages.reset();
        module = start("1000");
    }

    @Test
    public void getCodeNeedsAnElevenDigitMobile() {
        click(module, "regist_btn_getcode");
        assertEquals("手机号码不能为空!", lastMessage());
        ((EditText) find(module, "regist_edt_mobile")).setText("1380000000");
        click(module, "regist_btn_getcode");
        assertEquals("请正确输入11位手机号码!", lastMessage());
    }

    @Test
    public void checkingNeedsTheMobileAndTheCode() {
        click(module, "regist_btn_check");
        assertEquals("请输入手机号码!", lastMessage());
        ((EditText) find(module, "regist_edt_mobile")).setText("138000000001");
        click(module, "regist_btn_check");
        assertEquals("请正确输入11位手机号码!", lastMessage());
        ((EditText) find(module, "regist_edt_mobile")).setText("13800000000");
        click(module, "regist_btn_check");
        assertEquals("请输入验证码!", lastMessage());
    }

    @Test
    public void backLeavesTheModule() {
        click(module, "traderegist_iv_back");
        assertTrue(module.isFinishing());
    }
}
