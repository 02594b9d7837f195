/*
 * Sends push intents as broadcasts to the app's receivers, then checks what they leave behind:
 * stored tokens, notifications, unread flags in shared preferences, and broadcasts the app sends
 * back. deliver broadcasts an intent and idles the main looper, so every receiver has run before
 * the assertions. Before each test, CustomNotificationManager's static singleton is cleared by
 * reflection so it is rebuilt for the current Application. The remaining helpers read
 * notifications by id, broadcasts by action, the titles of dialogs still showing, and the
 * unread-flag preferences.
 */
package com.talrevel.stock.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.huawei.hms.support.api.push.PushReceiver;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.PushTokenHolder;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push services deliver through the stand-ins' broadcasts to the app's receivers. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshNotificationManager() throws Exception {
        // the singleton would keep the previous test's Application (and so make no channel here)
        Field instance = CustomNotificationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object is null and the stored value is null.
        instance.set(null, null);
    }

    private void deliver(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcast receivers run on the main looper, so they have finished only after it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void huaweiMessage(String type, String title, String content) {
        // The JSON is built by concatenation, so titles and contents must not contain quotes or
        // backslashes. userid and pop are fixed for every message.
        String json = "{\"type\":\"" + type + "\",\"title\":\"" + title + "\",\"content\":\"" + content
                + "\",\"userid\":\"u1\",\"pop\":\"1\"}";
        deliver(new Intent(PushReceiver.ACTION_MESSAGE)
                .putExtra(PushReceiver.EXTRA_MESSAGE, json.getBytes(StandardCharsets.UTF_8)));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new java.util.ArrayList<>();
        // Lists every broadcast sent during the test, the test's own deliveries included, so only
        // those with the asked action are kept.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    private static List<String> dialogTitles() {
        List<String> titles = new java.util.ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.alertTitle);
            // Dialogs already dismissed, or without an alertTitle view, are left out.
            if (dialog.isShowing() && title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private SharedPreferences unread() {
        return app.getSharedPreferences("newguwang_newmsg", Context.MODE_PRIVATE);
    }

    @Test
    public void eachPushServiceStoresItsToken() {
        deliver(new Intent(PushReceiver.ACTION_TOKEN).putExtra(PushReceiver.EXTRA_TOKEN, "hw-token-1"));
        // A successful register command carries the registration id as its single argument, and
        // that id is the token stored.
        deliver(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra(PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage(MiPushClient.COMMAND_REGISTER, ErrorCode.SUCCESS, Collections.singletonList("mi-reg-1"))));

        SharedPreferences settings = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        assertEquals("hw-token-1", settings.getString("huaweiToken", ""));
        // Each token is both persisted in "app_settings" and kept in PushTokenHolder's static
        // field.
        assertEquals("hw-token-1", PushTokenHolder.huaweiToken);
        assertEquals("mi-reg-1", settings.getString("xiaomiToken", ""));
        assertEquals("mi-reg-1", PushTokenHolder.xiaomiToken);
    }

    @Test
    public void aMessageShowsItsNotificationAndBbsTypesNone() {
        huaweiMessage("3", "涨停提醒", "平安银行涨停");

        // the message's type is its notification id, on the app's channel
        Notification shown = notifications().getNotification(3);
        assertNotNull(shown);
        assertEquals("涨停提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("平安银行涨停", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ngw_push_default", shown.getChannelId());
        // The channel must exist on the system NotificationManager, not just be named on the
        // notification.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("ngw_push_default"));

        huaweiMessage("8", "股吧", "新帖");
        huaweiMessage("9", "股吧", "回复");
        // Types 8 and 9 add no notification, so only type 3's remains.
        assertEquals(1, notifications().size());
    }

    @Test
    public void tappingANotificationOpensThePageOfItsType() throws Exception {
        huaweiMessage("6", "委托成交", "买入100股");
        huaweiMessage("17", "公告", "系统维护");
        // Parallel arrays: the notification id, the ViewPager page MainActivity must show for it,
        // and the dialog title it must show.
        int[] ids = {6, 17};
        int[] tabs = {3, 4};
        String[] titles = {"委托成交", "公告"};
        for (int i = 0; i < ids.length; i++) {
            // Fires the notification's PendingIntent. After idling, the activity it started is
            // read back from the application's shadow.
            notifications().getNotification(ids[i]).contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

            // Building MainActivity from that intent checks that it reads the intent's extras when
            // it starts.
            MainActivity home = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
            assertEquals(tabs[i], ((ViewPager) home.findViewById(R.id.groupLayout)).getCurrentItem());
            assertTrue(dialogTitles().contains(titles[i]));
        }
    }

    @Test
    public void aMessageSetsTheUnreadFlagOfItsTypeAndTellsTheApp() {
        huaweiMessage("6", "委托成交", "买入100股");
        assertTrue(unread().getBoolean("newmsg_notice", false));
        Intent refresh = broadcasts("new_message").get(0);
        // The refresh broadcast carries the type both as a long "notificationid" and as an int
        // "type"; here both are 6.
        assertEquals(6L, refresh.getLongExtra("notificationid", 0));
        assertEquals(6, refresh.getIntExtra("type", 0));

        huaweiMessage("5", "私信", "你好");
        huaweiMessage("18", "主题", "新话题");
        assertTrue(unread().getBoolean("newmsg_message", false));
        assertTrue(unread().getBoolean("topic_message", false));
        assertFalse(unread().getBoolean("match_message", false));
        // Types 5, 6 and 18 each send one "new_message" broadcast.
        assertEquals(3, broadcasts("new_message").size());
        // a private message is only flagged
        assertNull(notifications().getNotification(5));

        // matches are notices: their own flag and broadcast
        huaweiMessage("13", "比赛", "排名更新");
        assertTrue(unread().getBoolean("match_message", false));
        assertEquals(1, broadcasts("match_message").size());
        // A match message adds a "match_message" broadcast but leaves the count of "new_message"
        // broadcasts at 3.
        assertEquals(3, broadcasts("new_message").size());
    }

    @Test
    public void thePushStateIsBroadcast() {
        deliver(new Intent(PushReceiver.ACTION_STATE).putExtra(PushReceiver.EXTRA_STATE, true));

        Intent update = broadcasts("action.updateUI").get(0);
        // A state change is broadcast as "action.updateUI" with type 2 and the state itself in
        // "pushState".
        assertEquals(2, update.getIntExtra("type", 0));
        assertTrue(update.getBooleanExtra("pushState", false));
    }
}
