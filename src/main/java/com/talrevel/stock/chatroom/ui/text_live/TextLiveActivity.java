/*
 * Runs a text-live room page. On create it adds ChatTabsFragment, starts listening to NIM
 * chat-room messages and asks the backend for the room's home. Backend answers come into
 * updateViewData by request id and are parsed with the shared Gson. The home builds the tab list,
 * and picking a live asks for that live's messages, which go back to the tabs. NIM text messages
 * and live-state tips are routed to the tabs by chat-room id, but only once a home with at least
 * one tab has been shown.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.TitledPageActivity;
import com.talrevel.stock.chatroom.DataAuthFragment;
import com.talrevel.stock.chatroom.common.GsonHelper;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A text-live room (extra "liveId"; "" for the hot live rooms, opened on extra "tab"): the room's
 * home (request 1401) becomes the tabs of ChatTabsFragment, a tab per live and then the videos,
 * stocks and the course not yet bought. The selected live's messages are loaded (1402); new ones
 * come from the NIM chat rooms, as do the lives' state changes (tip messages with "livestate",
 * "1" = ended). A room of a course checks the user's access to the course's data (802).
 */
public class TextLiveActivity extends TitledPageActivity implements RoomListener {

    public static final String EXTRA_LIVE_ID = "liveId";
    public static final String EXTRA_TAB = "tab";

    private ChatTabsFragment chatTabs;
    private LiveRoomEntity2 home;
    /**
     * A single observer object is kept so that onDestroy unregisters the same instance it
     * registered; a fresh method reference would be a different object.
     */
    private final Observer<List<ChatRoomMessage>> messageObserver = this::onMessages;

    /** The answer to 1402. */
    private static class RoomMessages {
        String chatRoomId;
        boolean nextListExist;
        List<MessageWrap> messages;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.text_live_activity;
    }

    @Override
    protected String getDefaultTitle() {
        return "直播间";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatTabs = new ChatTabsFragment();
        chatTabs.setListener(this);
        // commitNow attaches the tabs fragment right away, before the home request is sent.
        getSupportFragmentManager().beginTransaction().add(R.id.textLiveContent, chatTabs).commitNow();
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, true);
        request(1401, new KeyValueData("liveId", getIntent().getStringExtra(EXTRA_LIVE_ID)));
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, false);
        super.onDestroy();
    }

    private void request(int requestId, KeyValueData param) {
        List<KeyValueData> params = new ArrayList<>();
        // Every request sends the user token first, followed by its one parameter of its own.
        params.add(new KeyValueData("userToken", UserManager.getUserToken()));
        params.add(param);
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        request.setKeyValueDatas(params);
        addRequestToRequestCache(request);
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        // Answers to any other request id are ignored.
        if (requestId == 1401) {
            showHome(GsonHelper.getInstance().fromJson(result, LiveRoomEntity2.class));
        } else if (requestId == 1402) {
            RoomMessages answer = GsonHelper.getInstance().fromJson(result, RoomMessages.class);
            chatTabs.updateMessages(answer.chatRoomId, answer.nextListExist, answer.messages);
        }
    }

    private void showHome(LiveRoomEntity2 entity) {
        List<RoomTab> tabs = new ArrayList<>();
        for (LiveRoomEntity2.Room room : entity.getRooms()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("roomEntity", room);
            tabs.add(new RoomTab(room.getTitle(), LiveTabFragment.class, bundle));
        }
        // Tabs come in a fixed order: one per live, then videos, stocks and the unbought course.
        // Each of the last three is added only when it has content.
        if (entity.getVideos() != null && !entity.getVideos().isEmpty()) {
            tabs.add(new RoomTab("视频", VideoFragment.class, null));
        }
        if (entity.getStocks() != null && !entity.getStocks().isEmpty()) {
            Bundle bundle = new Bundle();
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value, and the declared List type is not one.
            bundle.putSerializable("stocks", new ArrayList<>(entity.getStocks()));
            tabs.add(new RoomTab("股票", StocksFragment.class, bundle));
        }
        // A room has a course whenever its courseId is non-empty; the data-access check below runs
        // for it whether or not the course is bought.
        boolean course = !TextUtils.isEmpty(entity.getCourseId());
        if (course && !entity.isCourseBought()) {
            Bundle bundle = new Bundle();
            bundle.putString("courseId", entity.getCourseId());
            bundle.putString("courseIntro", entity.getCourseIntro());
            tabs.add(new RoomTab("课程", CourseNoBuyFragment.class, bundle));
        }
        // With no tabs at all, home stays null, so the page keeps its default title and incoming
        // live messages are ignored.
        if (tabs.isEmpty()) {
            return;
        }
        home = entity;
        ((TextView) findViewById(R.id.pageTitle)).setText(entity.getTitle());
        // The requested tab is capped at the last one: with extra tab 5 and three tabs, the page
        // opens on index 2.
        chatTabs.setTabs(tabs, Math.min(getIntent().getIntExtra(EXTRA_TAB, 0), tabs.size() - 1));
        chatTabs.setVideoList(entity.getVideos());
        if (course) {
            DataAuthFragment.showAuthFragment(getSupportFragmentManager(), entity.getCourseId());
        }
    }

    @Override
    public void onRoomSelected(LiveRoomEntity2.Room room) {
        request(1402, new KeyValueData("chatRoomId", room.getChatRoomId()));
    }

    /** A recorded video plays on its web page. */
    @Override
    public void onVideoSelected(int videoId) {
        // A matching video opens its web page with its title and url; an id not in the list opens
        // nothing.
        for (VideoEntity video : home.getVideos()) {
            if (video.getId() == videoId) {
                ActivityRequestContext page = new ActivityRequestContext();
                page.setTitle(video.getTitle());
                page.setUrl(video.getUrl());
                moveNextActivity(WebActivity.class, page);
            }
        }
    }

    private void onMessages(List<ChatRoomMessage> messages) {
        if (home == null) {
            return;
        }
        for (ChatRoomMessage message : messages) {
            // Other message types, and tips without a livestate, are skipped.
            if (message.getMsgType() == MsgTypeEnum.text) {
                chatTabs.addMessage(message.getSessionId(), new MessageWrap(message.getFromNick(), message.getContent()));
            } else if (message.getMsgType() == MsgTypeEnum.tip && message.getRemoteExtension() != null
                    && message.getRemoteExtension().containsKey("livestate")) {
                // A livestate of "1" marks the live as ended; any other value marks it as live.
                chatTabs.setRoomState(message.getSessionId(), !"1".equals(message.getRemoteExtension().get("livestate")));
            }
        }
    }
}
