/*
 * Tests KeyboardController against a real KeyboardView loaded with the app's stock keyboards from
 * XML. press finds a key by its label and sends the key's first code to the view's action
 * listener, as a tap would, so each test also checks the codes in the XML. Keyboards are looked up
 * by resource name. The enter, shift and switch callbacks are appended to events so their order
 * can be checked.
 */
package com.gallenia.libs.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Keys are pressed by label on the keyboard built from the XML, so each press checks the key's
 * code as well as what the controller does with it.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardControllerTest {

    static class TestKeyboardView extends KeyboardView {
        TestKeyboardView(Activity a) {
            // No attribute set is passed; the controller supplies the keyboard when attachTo is
            // called.
            super(a, null);
        }

        void press(String label) {
            for (Keyboard.Key k : getKeyboard().getKeys()) {
                // String.valueOf, because the label is a CharSequence.
                if (label.equals(String.valueOf(k.label))) {
                    // Uses the listener that the view holds, so it relies on the controller having
                    // installed itself there.
                    getOnKeyboardActionListener().onKey(k.codes[0], k.codes);
                    return;
                }
            }
            // A missing label fails at once instead of pressing nothing.
            throw new AssertionError("no key " + label);
        }
    }

    private TestKeyboardView view;
    private KeyboardController controller;
    private EditText edit;
    private final StringBuilder events = new StringBuilder();
    private int letters;
    private int numbers;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new TestKeyboardView(activity);
        controller = new KeyboardController(activity, view);
        edit = new EditText(activity);
        // looked up by name, as the trade pages do
        letters = activity.getResources().getIdentifier("keyboard_stock_letters", "xml", activity.getPackageName());
        numbers = activity.getResources().getIdentifier("keyboard_stock_numbers", "xml", activity.getPackageName());
        controller.setListener(new KeyboardListener() {
            public void onEnter() { events.append("enter "); }
            public void onShiftChanged() { events.append("shift "); }
            public void onSwitch() { events.append("switch "); }
        });
    }

    @Test
    public void typesStockCodeWithPrefixKeys() {
        // Attaching shows the view and loads the numbers keyboard onto it.
        controller.attachTo(edit, numbers);
        assertEquals(View.VISIBLE, view.getVisibility());
        // A prefix key inserts its whole label: 600, then 5, 1 and 9, give 600519.
        view.press("600");
        view.press("5");
        view.press("1");
        view.press("9");
        assertEquals("600519", edit.getText().toString());
        edit.setText("");
        for (String k : new String[]{"601", "000", "002", "300", "603", "02", "03", "04"}) {
            view.press(k);
        }
        // The eight prefix keys, pressed in order, simply concatenate.
        assertEquals("601000002300603020304", edit.getText().toString());
    }

    @Test
    public void cursorKeysMoveWhereDigitsAndDeleteGo() {
        edit.setText("6001");
        controller.attachTo(edit, numbers);
        // The expected text traces the cursor from the end of 6001. Left moves it from 4 to 3, and
        // delete removes the character before it, the 0 at index 2, giving 601.
        view.press("←");
        view.press("删除");
        assertEquals("601", edit.getText().toString());
        // 8 goes in at the cursor, now at 2, giving 6081. Two right presses reach the end, so 9 is
        // appended.
        view.press("8");
        assertEquals("6081", edit.getText().toString());
        view.press("→");
        view.press("→");
        view.press("9");
        assertEquals("60819", edit.getText().toString());
        // prefix keys append at the end wherever the cursor is
        edit.setSelection(0);
        view.press("02");
        // The result shows this delete removed nothing. With the cursor left at 0, there is
        // nothing before it.
        view.press("删除");
        assertEquals("6081902", edit.getText().toString());
    }

    @Test
    public void shiftTurnsLetterKeysToUpperCase() {
        controller.attachTo(edit, letters);
        view.press("a");
        view.press("⇧");
        assertTrue(controller.isShifted());
        // The key is found by the label B, so the test also expects the shifted keyboard to show
        // upper-case labels.
        view.press("B");
        view.press("⇧");
        view.press("c");
        assertEquals("aBc", edit.getText().toString());
        assertFalse(controller.isShifted());
        // Each shift toggle calls onShiftChanged once, and the second toggle returns to lower
        // case.
        assertEquals("shift shift ", events.toString());
    }

    @Test
    public void modeDoneCancelAndInterceptor() {
        controller.attachTo(edit, letters);
        // The 123 key is expected to fire onSwitch, and the done key onEnter.
        view.press("123");
        view.press("确定");
        assertEquals("switch enter ", events.toString());
        // Attaching again with another keyboard switches the controller to it.
        controller.attachTo(edit, numbers);
        assertEquals(numbers, controller.getKeyboardId());
        controller.setInterceptor(new KeyInterceptor() {
            public boolean intercept(EditText e, int code) {
                // Returning true consumes the key, so 7 never reaches the field while 8 passes
                // through.
                return code == '7';
            }
        });
        view.press("7");
        view.press("8");
        assertEquals("8", edit.getText().toString());
        // The hide key hides the keyboard view.
        view.press("隐藏");
        assertEquals(View.GONE, view.getVisibility());
    }
}
