/*
 * Checks, under Robolectric, that the library's dialogs and views show the given text and report
 * each button press. Every test builds its widgets on a freshly set-up activity, presses their
 * buttons with performClick, and compares what was recorded against the expected list. Messages
 * sent to the shared handler are stored by their what code in messages, and tap drains the main
 * looper so they arrive before any assertion. Listener-based widgets record into a local list
 * instead.
 */
package com.teldavan.library.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.ui.component.CustomDialog;
import com.teldavan.library.ui.component.ForeignOrderConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The dialogs and widgets of com.teldavan.library, which other code uses: each reports its buttons
 * through its handler or listener.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * JUnit makes a new test instance for each test, so this list and the activity start out empty
     * for every test.
     */
    private final List<Integer> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(message.what));

    /**
     * Clicks the view with the given id, then runs every task queued on the main looper. Without
     * this, a message the click sent to the handler could still be waiting when the test checks
     * messages.
     */
    private static void tap(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customDialogReportsItsButtonsThroughItsHandlerOrListeners() {
        // With true, the dialog shows the sure/cancel pair and hides ok.
        CustomDialog pair = new CustomDialog(activity, handler, true, "提示", "确定撤单？", "", "撤单", "");
        pair.show();
        assertEquals("撤单", ((TextView) pair.findViewById(R.id.sure)).getText().toString());
        assertEquals(View.GONE, pair.findViewById(R.id.ok).getVisibility());
        tap(pair, R.id.sure);
        // The same dialog is shown again, so one instance is checked for both of its buttons.
        pair.show();
        tap(pair, R.id.cancel);
        // With false, the single ok button is used, and the empty title leaves the title view
        // gone.
        CustomDialog single = new CustomDialog(activity, handler, false, "", "委托已提交", "知道了", "", "");
        single.show();
        assertEquals(View.GONE, single.findViewById(R.id.dialogTitle).getVisibility());
        tap(single, R.id.ok);
        // Sure and ok both send what 0, and cancel sends 1, in the order they were tapped.
        assertEquals(Arrays.asList(0, 1, 0), messages);
        assertFalse(single.isShowing());

        List<String> heard = new ArrayList<>();
        // This constructor takes callbacks instead of a handler, so these taps add nothing to
        // messages.
        CustomDialog listened = new CustomDialog(activity, true, "开启港股交易？", "开启", "",
                () -> heard.add("sure"), () -> heard.add("cancel"));
        listened.show();
        tap(listened, R.id.sure);
        listened.show();
        tap(listened, R.id.cancel);
        assertEquals(Arrays.asList("sure", "cancel"), heard);
    }

    @Test
    public void foreignOrderConfirmDialogReportsSubmitAndCancel() {
        // With these arguments, the stop-earn row and the virtual-trade tip are expected to stay
        // hidden.
        ForeignOrderConfirmDialog order = new ForeignOrderConfirmDialog(activity, handler, "确认下单", "买入", "腾讯控股",
                "368.20", "100股", "350.00", "", "7364.00", "12.50", "36820.00", "");
        order.show();
        assertEquals("腾讯控股", ((TextView) order.findViewById(R.id.stockName)).getText().toString());
        assertEquals(View.GONE, order.findViewById(R.id.stopEarnLlayout).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.virtualTradeTip).getVisibility());
        tap(order, R.id.submitBtn);
        order.show();
        tap(order, R.id.cancelBtn);
        // Submit sends what 1 and cancel sends -1.
        assertEquals(Arrays.asList(1, -1), messages);
    }

    @Test
    public void checkStateViewShowsAStateAndReportsItsButton() {
        CheckStateView card = new CheckStateView(activity, Robolectric.buildAttributeSet().build());
        card.onFinishInflate(); // as the layout inflater does
        List<Integer> states = new ArrayList<>();
        // The listener receives the state last passed to updateState, so each click records the
        // state the card is showing.
        card.setOnBtnClick(states::add);
        TextView title = new TextView(activity);
        ImageView icon = new ImageView(activity);

        // State 1 writes its text into the title view the caller passed in, as well as into the
        // card's own state text.
        card.updateState(1, title, icon);
        assertEquals("立即充值", title.getText().toString());
        assertEquals("可用资金不足", ((TextView) card.findViewById(R.id.checking_state)).getText().toString());
        card.findViewById(R.id.btn).performClick();
        card.updateState(3, title, icon);
        assertEquals("查看委托", ((TextView) card.findViewById(R.id.btn)).getText().toString());
        card.findViewById(R.id.btn).performClick();
        assertEquals(Arrays.asList(1, 3), states);
    }

    @Test
    public void haveProButtonReportsTapsOnItsInnerLayoutOnly() {
        HaveProButton button = new HaveProButton(activity, Robolectric.buildAttributeSet().build());
        button.onFinishInflate(); // as the layout inflater does
        List<View> taps = new ArrayList<>();
        button.setOnlickListener(taps::add);

        // A tap on the button itself is not reported. Only the tap on proLayout reaches the
        // listener, which receives that inner view.
        button.performClick();
        button.proLayout.performClick();
        assertEquals(Arrays.asList((View) button.proLayout), taps);
    }

    @Test
    public void loadingDialogSpinsWhileShown() {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        Animatable spinner = (Animatable) ((ImageView) loading.findViewById(R.id.iv_dialog_loading)).getDrawable();
        // The loading drawable starts when the dialog is shown and stops once it is dismissed.
        assertTrue(spinner.isRunning());
        loading.dismiss();
        assertFalse(spinner.isRunning());
    }
}
