package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chatroom.common.GsonHelper;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * A video live (extras "liveId", "title"): the live is looked up in its room's home (request 1401)
 * and played by LivePlayFragment under the title bar (toolbarLayout), which the fragment shows and
 * hides with the controls. A password the fragment asks for is checked by request 1403.
 */
public class VideoLiveActivity extends SystemBasicSubActivity implements LivePlayFragment.LiveControlListener {

    public static final String EXTRA_LIVE_ID = "liveId";
    public static final String EXTRA_TITLE = "title";

    private LivePlayFragment playFragment;

    @Override
    protected void setLayout() {
        setContentView(R.layout.video_live_activity);
        ((TextView) findViewById(R.id.pageTitle)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.pageBackBtn).setOnClickListener(v -> goBack());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request(1401, new KeyValueData("liveId", getIntent().getStringExtra(EXTRA_LIVE_ID)), null);
    }

    @Override
    protected void refreshData() {
    }

    private void request(int requestId, KeyValueData param, KeyValueData param2) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserManager.getUserToken()));
        params.add(param);
        if (param2 != null) {
            params.add(param2);
        }
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        request.setKeyValueDatas(params);
        addRequestToRequestCache(request);
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        if (requestId == 1401) {
            LiveRoomEntity2 home = GsonHelper.getInstance().fromJson(result, LiveRoomEntity2.class);
            for (LiveRoomEntity2.Room room : home.getRooms()) {
                if (TextUtils.equals(room.getLiveId(), getIntent().getStringExtra(EXTRA_LIVE_ID))) {
                    play(room);
                    return;
                }
            }
            ToastTool.showToast("直播不存在");
        } else if (requestId == 1403) {
            JsonObject answer = GsonHelper.getInstance().fromJson(result, JsonObject.class);
            if ("1".equals(answer.get("result").getAsString())) {
                playFragment.onPasswordVerified();
            } else {
                ToastTool.showToast(answer.get("message").getAsString());
            }
        }
    }

    private void play(LiveRoomEntity2.Room room) {
        playFragment = LivePlayFragment.newInstance(room);
        playFragment.setListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.videoLiveContent, playFragment).commitAllowingStateLoss();
    }

    @Override
    public void onControlsChanged(boolean show) {
        findViewById(R.id.toolbarLayout).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The chat bar's message (landscape): a user who is not signed in is sent to the login
     * screen. There is no chat service to post it to, so it is only shown in the bar.
     */
    @Override
    public boolean onChatSent(String content, String chatRoomId) {
        if (UserManager.needLogin(this, 1)) {
            return false;
        }
        playFragment.forwardChatMessage("我：" + content, new MessageWrap("我", content));
        return true;
    }

    @Override
    public void onPasswordEntered(String liveId, String pwd) {
        request(1403, new KeyValueData("liveId", liveId), new KeyValueData("password", pwd));
    }
}
