package com.talrevel.stock.data.entity;

/**
 * Type codes of push messages. A message's type is also its notification id, so the values follow
 * the receiver: BBS messages clear notifications 8 and 9, and the unread flags 5 (messages),
 * 6 (trade), 13 (matches) and 18 (topics) go with their types.
 */
public enum PushTypeEnum {
    PUSH_MESSAGE("5"),
    PUSH_TRADE("6"),
    PUSH_NOTICE_REPLY("7"),
    PUSH_BBS_MAIN("8"),
    PUSH_BBS_REPLY("9"),
    PUSH_MATCH("13"),
    PUSH_GENIUS_TALK("18");

    private final String value;

    PushTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
