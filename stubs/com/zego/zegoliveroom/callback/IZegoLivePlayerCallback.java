package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamQuality;

/** Stand-in for Zego LiveRoom's IZegoLivePlayerCallback (the SDK of 2017-18, whose quality type is ZegoStreamQuality). */
public interface IZegoLivePlayerCallback {
    /** state 0: the stream plays; any other value: it stopped or failed. */
    void onPlayStateUpdate(int state, String streamID);

    void onPlayQualityUpdate(String streamID, ZegoStreamQuality quality);

    void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

    void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID);

    /** The first frame of the stream came, at this size. */
    void onVideoSizeChangedTo(String streamID, int width, int height);
}
