/*
 * Opens VideoLiveActivity through the web tab's toOpenScreenLive call and checks when its
 * LivePlayFragment plays. On Wi-Fi the live plays at once and stops on a live-ended tip. A
 * password-protected live waits for the right password, and on mobile data the live waits until
 * the user taps the prompt. Each test sets the network before open so the activity sees it when
 * the live starts.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import static com.talrevel.stock.StandInBackend.waitFor;
import static com.talrevel.stock.chatroom.ui.text_live.LiveBridge.call;
import static com.talrevel.stock.chatroom.ui.text_live.LiveBridge.liveEnded;
import static com.talrevel.stock.chatroom.ui.text_live.LiveBridge.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.talrevel.stock.R;
import com.talrevel.stock.StandInBackend;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The video live, opened by the web tab's toOpenScreenLive, on the stand-in backend, Zego and NIM. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /** Robolectric's device is on mobile data unless told otherwise. */
    private static void network(int type) {
        // Marks a connected network of the given type as active, which replaces Robolectric's
        // default mobile connection.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Passes the live id and title with two empty strings to the page call, then waits for the
     * texture view the player draws on.
     */
    private static VideoLiveActivity open(String liveId, String title) throws Exception {
        Intent intent = call("toOpenScreenLive", liveId, title, "", "");
        VideoLiveActivity video = Robolectric.buildActivity(target(intent, VideoLiveActivity.class), intent).setup().get();
        waitFor(() -> video.findViewById(R.id.textureView) != null);
        return video;
    }

    private static boolean shown(VideoLiveActivity video, int id) {
        return video.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Asks the fragment in videoLiveContent whether it is playing; this is the test's only signal
     * of playback.
     */
    private static boolean playing(VideoLiveActivity video) {
        return ((LivePlayFragment) video.getSupportFragmentManager().findFragmentById(R.id.videoLiveContent)).isPlaying();
    }

    @Test
    public void screenLivePlaysAndEndsOnTheTipMessage() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        VideoLiveActivity video = open("live-1", "盘中直播");
        // Playing alone is not enough: the load view must also be hidden.
        waitFor(() -> playing(video) && !shown(video, R.id.loadView));
        assertEquals("盘中直播", ((TextView) video.findViewById(R.id.pageTitle)).getText().toString());

        // The live-ended tip for chat-1 stops playback and shows the stop layout.
        NIMClient.deliverChatRoomMessages(Collections.singletonList(liveEnded("chat-1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(video, R.id.stopLayout));
        assertFalse(playing(video));

        // The finish button opens the text-live room for the same live id and closes the video
        // screen.
        video.findViewById(R.id.live_finish_jump_btn).performClick();
        Intent room = shadowOf(video).getNextStartedActivity();
        assertEquals(TextLiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("live-1", room.getStringExtra(TextLiveActivity.EXTRA_LIVE_ID));
        assertTrue(video.isFinishing());
    }

    @Test
    public void aLiveWithAPasswordPlaysOnlyOnceTheRightOneIsGiven() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        VideoLiveActivity video = open("live-2", "VIP直播");
        // The password layout shows before playback starts, and nothing plays until a password is
        // accepted.
        waitFor(() -> shown(video, R.id.encryption_layout));
        assertFalse(playing(video));

        // An empty password is rejected locally with a toast and no request.
        video.findViewById(R.id.pwdBtn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) video.findViewById(R.id.pwdEdit)).setText("1234");
        video.findViewById(R.id.pwdBtn).performClick();
        // A wrong password gets its reply asynchronously, so the test waits for the toast and
        // checks that the layout stays shown.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(video, R.id.encryption_layout));

        ((EditText) video.findViewById(R.id.pwdEdit)).setText("8888");
        video.findViewById(R.id.pwdBtn).performClick();
        waitFor(() -> playing(video));
        assertFalse(shown(video, R.id.encryption_layout));
    }

    @Test
    public void onMobileDataTheLivePlaysOnlyAfterThePrompt() throws Exception {
        // On mobile data the prompt layout shows in place of playback.
        network(ConnectivityManager.TYPE_MOBILE);
        VideoLiveActivity video = open("live-1", "盘中直播");
        waitFor(() -> shown(video, R.id.tuHaoLayout));
        assertFalse(playing(video));
        // A connectivity broadcast while on mobile data produces the mobile-network toast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在使用移动网络", ShadowToast.getTextOfLatestToast());

        // Tapping the prompt's button starts playback and hides the prompt.
        video.findViewById(R.id.tuHaoBtn).performClick();
        waitFor(() -> playing(video));
        assertSame(View.GONE, video.findViewById(R.id.tuHaoLayout).getVisibility());
    }
}
