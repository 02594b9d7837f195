package com.zego.zegoliveroom.entity;

/** Stand-in for Zego LiveRoom's ZegoStreamInfo: a stream of the room. */
public class ZegoStreamInfo {
}
