package com.umeng.socialize.bean;

/** Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean): the share targets the app names. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    SMS
}
