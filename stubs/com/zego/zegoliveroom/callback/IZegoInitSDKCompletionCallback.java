package com.zego.zegoliveroom.callback;

/** Stand-in for Zego LiveRoom's IZegoInitSDKCompletionCallback: the result of initSDK (0 = ready). */
public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
