package com.talrevel.stock.ui.component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Accepting the agreement stores its version under PRIVATE_AGREEMENT_ID (MainActivity then no
 * longer shows it) and lets the listener go on; declining closes the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementDialogFragmentTest {

    private AppCompatActivity activity;
    private AgreementDialogFragment dialog;
    private int listenerCalls;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog = AgreementDialogFragment.newInstance("3", "隐私政策", "<p>内容</p>");
        dialog.setListener(() -> listenerCalls++);
        dialog.show(activity);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void acceptStoresVersion() {
        dialog.getDialog().findViewById(R.id.agreement_accept).performClick();

        assertEquals("3", SharedPreferencesManager.getString(activity, "PRIVATE_AGREEMENT_ID"));
        assertEquals(1, listenerCalls);
    }

    @Test
    public void declineFinishesActivity() {
        dialog.getDialog().findViewById(R.id.agreement_decline).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(0, listenerCalls);
    }
}
