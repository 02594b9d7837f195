package com.talrevel.stock.chatroom.model;

import android.content.Context;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.Observable;

/**
 * The one Zego LiveRoom of the app. The room object exists from the start; initSDK readies it
 * and then tells the observers (the video pages), which read isInit.
 */
public class ZegoApiManager extends Observable {

    // Placeholders until the app's Zego account is had.
    private static final long APP_ID = 0L;
    private static final byte[] APP_SIGN = new byte[32];

    private static final ZegoApiManager INSTANCE = new ZegoApiManager();

    private final ZegoLiveRoom zegoLiveRoom = new ZegoLiveRoom();
    private boolean init;

    public static ZegoApiManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return init;
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        return zegoLiveRoom;
    }

    /** The observers are told when the SDK answers, also when it was ready already. */
    public void initSDK(Context context) {
        zegoLiveRoom.initSDK(APP_ID, APP_SIGN, errorCode -> {
            init = errorCode == 0;
            setChanged();
            notifyObservers();
        });
    }
}
