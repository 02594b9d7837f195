/*
 * Checks that the module started with page type 0 warns about a cmwap access point, and that the
 * dialog's positive button opens the system APN settings. A ContentProvider registered under the
 * telephony authority answers every query with one row whose apn column is cmwap, and the page
 * reads that as the phone's preferred access point.
 */
package cn.ixrira.page.trade;

import static cn.ixrira.page.trade.TradePages.lastMessage;
import static cn.ixrira.page.trade.TradePages.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import cn.ixrira.TradeModule;
import cn.ixrira.data.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The login page warns about a cmwap access point and links to the APN settings. */
@RunWith(RobolectricTestRunner.class)
public class ApnWarningTest {

    /** the phone's preferred access point */
    public static class PreferredApn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection and selection: every query gets the same single row.
            MatrixCursor cursor = new MatrixCursor(new String[] {"apn"});
            cursor.addRow(new Object[] {"cmwap"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        TradePages.reset();
        UserSession.getInstance().setClientMobile("13800000000");
        // The provider is registered before start, which is when the page reads the access point.
        Robolectric.buildContentProvider(PreferredApn.class).create("telephony");
    }

    @Test
    public void cmwapIsWarnedAboutAndTheLinkOpensTheApnSettings() {
        TradeModule module = start("0");
        assertTrue(lastMessage().contains("CMWAP"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click handler's startActivity be recorded on the module's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APN_SETTINGS, shadowOf(module).getNextStartedActivity().getAction());
    }
}
