package cn.ixrira.page.trade;

import static cn.ixrira.page.trade.TradePages.click;
import static cn.ixrira.page.trade.TradePages.find;
import static cn.ixrira.page.trade.TradePages.lastMessage;
import static cn.ixrira.page.trade.TradePages.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import cn.ixrira.TradeModule;
import cn.ixrira.data.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The session timeout page opened from the login page: the slider's value is stored and shown as
 * "N分钟"; above 30 minutes OK needs the agreement box, whose link shows the risk text.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeoutSetPageTest {

    private TradeModule module;
    private TimeoutSetPage page;

    @Before
    public void setUp() {
        TradePages.reset();  // 30 minutes stored
        UserSession.getInstance().setClientMobile("13800000000");
        module = start("0");
        assertEquals("30分钟", text("tradelogin_tv_onlinetime"));
        click(module, "tradelogin_tv_onlinetime");
        page = ((ConfirmClickListener) shadowOf(find(module, "timeoutset_btn_ok")).getOnClickListener()).page;
        assertEquals("30", text("timeoutset_tv_time"));
    }

    @Test
    public void aValueUpToThirtyIsStoredAndShownOnTheLoginPage() {
        drag(-1);  // one tick left: near 5 minutes
        int minutes = Integer.parseInt(text("timeoutset_tv_time"));
        assertTrue(minutes >= 5 && minutes < 10);
        assertEquals(View.INVISIBLE, find(module, "timeoutset_riskarea").getVisibility());
        click(module, "timeoutset_btn_ok");
        assertEquals(minutes * 60 * 1000, UserSession.getInstance().getOnlineTime());
        assertNull(find(module, "timeoutset_btn_ok"));  // back on the login page
        assertEquals(minutes + "分钟", text("tradelogin_tv_onlinetime"));
    }

    @Test
    public void aboveThirtyOkNeedsTheAgreement() {
        drag(1);  // one tick right: near 120 minutes
        int minutes = Integer.parseInt(text("timeoutset_tv_time"));
        assertTrue(minutes > 100 && minutes < 150);
        assertEquals(View.VISIBLE, find(module, "timeoutset_riskarea").getVisibility());
        assertFalse(find(module, "timeoutset_btn_ok").isEnabled());

        click(module, "timeoutset_tv_agreement");
        assertTrue(lastMessage().contains("在线时长超过30分钟"));

        click(module, "timeoutset_iv_checked");
        assertTrue(find(module, "timeoutset_btn_ok").isEnabled());
        click(module, "timeoutset_btn_ok");
        assertEquals(minutes * 60 * 1000, UserSession.getInstance().getOnlineTime());
        assertEquals(minutes + "分钟", text("tradelogin_tv_onlinetime"));
    }

    @Test
    public void backBeforeTheLoginPageHasFadedOutShowsItAgain() {
        module.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        find(module, "tradelogin_tv_onlinetime").performClick();  // the login page starts to fade out
        module.onBackPressed();
        assertNull(find(module, "timeoutset_btn_ok"));
        assertEquals("30分钟", text("tradelogin_tv_onlinetime"));
    }

    /**
     * drags the thumb by ticks on the slider (the slider's track is split into four gaps) as a finger
     * does: down on the thumb, held until it shows pressed, moved in steps, lifted
     */
    private void drag(int ticks) {
        View chart = find(module, "timeoutset_cv_chartview");  // a frame: the chart places its items when drawn
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        TimeSliderChart slider = page.slider;
        float tick = slider.getContentWidth() / 4;
        float padding = (slider.getRect().width() - slider.getContentWidth()) / 2;
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        float x = at[0] + slider.getLeft() + padding + tick;  // 30 minutes is the second tick
        float y = at[1] + slider.getCenterY();
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y, 200);
        for (int step = 1; step <= 4; step++) {
            touch(down, MotionEvent.ACTION_MOVE, x + ticks * tick * step / 4, y, 20);
        }
        touch(down, MotionEvent.ACTION_UP, x + ticks * tick, y, 20);
    }

    private void touch(long down, int action, float x, float y, long heldMillis) {
        module.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis));
    }

    private String text(String id) {
        return ((TextView) find(module, id)).getText().toString();
    }
}
