package com.zego.zegoliveroom.entity;

/** Stand-in for Zego LiveRoom's ZegoStreamQuality: the quality figures the player reports (the stand-in reports none). */
public class ZegoStreamQuality {
}
