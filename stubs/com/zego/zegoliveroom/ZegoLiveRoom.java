package com.zego.zegoliveroom;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Zego's ZegoLiveRoom (com.zego.zegoliveroom, not on Maven Central). There is no
 * video server: init always succeeds, a room with a non-empty id can be logged in to, and a stream
 * played in a room "plays" on the view it is given (nothing is drawn): the player callback gets
 * state 0 and a video size. Callbacks reach the app on the main thread, as in the SDK.
 */
public class ZegoLiveRoom {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> playing = new HashSet<>();
    private IZegoLivePlayerCallback playerCallback;
    private String room;

    public boolean initSDK(long appID, byte[] appSign, final IZegoInitSDKCompletionCallback callback) {
        main.post(() -> callback.onInitSDK(0));
        return true;
    }

    /** role 1 = anchor, 2 = audience. */
    public boolean loginRoom(final String roomID, int role, final IZegoLoginCompletionCallback callback) {
        main.post(() -> {
            if (TextUtils.isEmpty(roomID)) {
                callback.onLoginCompletion(-1, new ZegoStreamInfo[0]);
                return;
            }
            room = roomID;
            callback.onLoginCompletion(0, new ZegoStreamInfo[0]);
        });
        return true;
    }

    public boolean logoutRoom() {
        room = null;
        playing.clear();
        return true;
    }

    public boolean setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
        return true;
    }

    /** view is the TextureView or SurfaceView the stream is shown on. */
    public boolean startPlayingStream(final String streamID, Object view) {
        final boolean inRoom = room != null;
        if (inRoom) {
            playing.add(streamID);
        }
        main.post(() -> {
            if (playerCallback == null) {
                return;
            }
            playerCallback.onPlayStateUpdate(inRoom ? 0 : 1, streamID);
            if (inRoom) {
                playerCallback.onVideoSizeChangedTo(streamID, 1280, 720);
            }
        });
        return inRoom;
    }

    public boolean stopPlayingStream(String streamID) {
        return playing.remove(streamID);
    }

    /** The stand-in draws nothing, so the scaling mode changes nothing. */
    public boolean setViewMode(int mode, String streamID) {
        return true;
    }

    /** modules: a bit mask of the SDK's module types (audio, video); nothing plays sound or picture here. */
    public void pauseModule(int modules) {
    }

    public void resumeModule(int modules) {
    }
}
