/*
 * Opens TextLiveActivity from intents that LiveBridge.call obtains from the web tab. The tests
 * check the room's title, tabs, per-tab rows and headers, that incoming messages are routed by
 * chat-room id, that a live-ended tip updates the header, that a video row opens its page, and
 * that the data-access dialog appears and then goes away. open stores the ActivityController in
 * controller, which the authorisation test uses to pause and resume the room; the static helpers
 * read views by id from the room or from a RoomTabFragment.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import static com.talrevel.stock.StandInBackend.waitFor;
import static com.talrevel.stock.chatroom.ui.text_live.LiveBridge.call;
import static com.talrevel.stock.chatroom.ui.text_live.LiveBridge.liveEnded;
import static com.talrevel.stock.chatroom.ui.text_live.LiveBridge.message;
import static com.talrevel.stock.chatroom.ui.text_live.LiveBridge.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.view.ScrollControlViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The text-live room, opened by the web tab's toOpenNativeLive and goLiveHotList, on the stand-in backend and NIM. */
@RunWith(RobolectricTestRunner.class)
public class TextLiveTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Kept from open so that a test can drive the room's lifecycle, such as the pause and resume
     * that recheck authorisation.
     */
    private ActivityController<TextLiveActivity> controller;

    /**
     * Asserts that the intent targets TextLiveActivity, then waits until its tabs have loaded from
     * the backend before any test reads them.
     */
    private TextLiveActivity open(Intent intent) {
        controller = Robolectric.buildActivity(target(intent, TextLiveActivity.class), intent).setup();
        TextLiveActivity room = controller.get();
        waitFor(() -> tabs(room).getTabCount() > 0);
        return room;
    }

    private static TabLayout tabs(TextLiveActivity room) {
        return room.findViewById(R.id.tabLayout);
    }

    /**
     * Each tab uses a custom TextView as its view, so titles are read from that view rather than
     * from the tab's own text.
     */
    private static List<String> tabTitles(TextLiveActivity room) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs(room).getTabCount(); i++) {
            titles.add(((TextView) tabs(room).getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

    /**
     * Gets the fragment straight from the pager's TabDynPagerAdapter, so pages off screen can be
     * read too.
     */
    private static RoomTabFragment page(TextLiveActivity room, int position) {
        ScrollControlViewPager pager = room.findViewById(R.id.viewPager);
        return (RoomTabFragment) ((TabDynPagerAdapter) pager.getAdapter()).getFragment(position);
    }

    /**
     * Returns one string per child of roomTabRows, in display order; each child is cast to
     * TextView.
     */
    private static List<String> rows(RoomTabFragment page) {
        LinearLayout rows = page.getView().findViewById(R.id.roomTabRows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static String header(RoomTabFragment page) {
        return ((TextView) page.getView().findViewById(R.id.roomTabHeader)).getText().toString();
    }

    @Test
    public void nativeLiveShowsTheRoomsTabsAndMessagesThenNewOnes() throws Exception {
        // Room live-1 with record rec-1, opened by the page's two-argument call.
        TextLiveActivity room = open(call("toOpenNativeLive", "live-1", "rec-1"));

        assertEquals("牛哥直播间", ((TextView) room.findViewById(R.id.pageTitle)).getText().toString());
        assertEquals(Arrays.asList("盘中直播", "收评", "视频", "股票"), tabTitles(room));
        RoomTabFragment live = page(room, 0);
        // The first tab's messages load asynchronously; two rows are expected before any new
        // message arrives.
        waitFor(() -> rows(live).size() == 2);
        assertEquals(Arrays.asList("牛哥：早盘关注券商板块", "股友小张：收到"), rows(live));
        assertEquals("直播中", header(live));
        assertEquals("未开播", header(page(room, 1)));
        assertEquals(Collections.singletonList("昨日复盘"), rows(page(room, 2)));

        // Messages for chat-1 and chat-9 arrive together; only chat-1's is appended, which shows
        // this room listens on chat-1 and drops other rooms' messages.
        NIMClient.deliverChatRoomMessages(Arrays.asList(
                message(MsgTypeEnum.text, "chat-1", "股友小李", "跟上了", null),
                message(MsgTypeEnum.text, "chat-9", "别的房间", "不在这里", null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("股友小李：跟上了", rows(live).get(2));
        assertEquals(3, rows(live).size());
        // The new message goes only to the first tab, leaving the second tab empty.
        assertTrue(rows(page(room, 1)).isEmpty());

        // A tip message with livestate 1 for chat-1 switches the first tab's header back to the
        // not-live text.
        NIMClient.deliverChatRoomMessages(Collections.singletonList(liveEnded("chat-1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未开播", header(live));
    }

    @Test
    public void hotLiveListOpensTheLivingRoomsOnTheFirstTab() throws Exception {
        TextLiveActivity room = open(call("goLiveHotList"));

        assertEquals("热门直播", ((TextView) room.findViewById(R.id.pageTitle)).getText().toString());
        assertEquals(Arrays.asList("盘中直播", "VIP直播"), tabTitles(room));
        assertTrue(tabs(room).getTabAt(0).isSelected());
        RoomTabFragment live = page(room, 0);
        waitFor(() -> rows(live).size() == 2);
    }

    @Test
    public void aRecordedVideoOpensItsPage() throws Exception {
        // Moving to the third page before the click makes that page's rows current; the looper run
        // lets the pager settle.
        TextLiveActivity room = open(call("toOpenNativeLive", "live-1", "rec-1"));
        ((ScrollControlViewPager) room.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        ((LinearLayout) page(room, 2).getView().findViewById(R.id.roomTabRows)).getChildAt(0).performClick();

        Intent video = shadowOf(room).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), video.getComponent().getClassName());
        ActivityRequestContext request = (ActivityRequestContext) video.getSerializableExtra(SystemBasicActivity.INIT_REQUEST);
        // The video row carries its page URL in the ActivityRequestContext under INIT_REQUEST.
        assertEquals("https://h5.stocks.example/video/1.html", request.getUrl());
    }

    /**
     * Null while the authorisation dialog is not shown, since it is looked up by the authDialog
     * tag.
     */
    private DialogFragment authDialog(TextLiveActivity room) {
        return (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("authDialog");
    }

    @Test
    public void aCourseRoomAsksForDataAccessUntilTheUserIsAuthorised() throws Exception {
        // A logged-in user token is needed because the backend authorises by token.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("usertoken", "user-10001-token").commit();
        TextLiveActivity room = open(call("toOpenNativeLive", "live-2", "rec-2"));

        assertEquals(Arrays.asList("VIP直播", "课程"), tabTitles(room));
        waitFor(() -> authDialog(room) != null);
        View dialog = authDialog(room).getView();
        assertEquals("本课程的行情数据需您授权后查看",
                ((TextView) dialog.findViewById(R.id.dataAuthContent)).getText().toString());
        // The dialog's button opens the course's authorisation page on the web screen.
        dialog.findViewById(R.id.dataAuthGo).performClick();
        Intent authPage = shadowOf(room).getNextStartedActivity();
        assertEquals("https://h5.stocks.example/auth/course-9.html",
                ((ActivityRequestContext) authPage.getSerializableExtra(SystemBasicActivity.INIT_REQUEST)).getUrl());

        Map<String, Object> course = new HashMap<>();
        course.put("title", "数据授权");
        course.put("authorisedUsers", Collections.singletonList("user-10001-token"));
        backend.server.put("dataAuth", Collections.singletonMap("course-9", course));
        // After the backend lists this token as authorised, a pause and resume makes the room
        // check again and remove the dialog.
        controller.pause().resume();
        waitFor(() -> authDialog(room) == null);
        assertNull(authDialog(room));
    }
}
