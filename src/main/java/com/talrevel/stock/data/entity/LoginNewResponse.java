package com.talrevel.stock.data.entity;

/**
 * Answer of the login helpers: 448 (SMS code sent; result 1 = done, boundUser 1 = already
 * registered) and 450 (messageInfo.regRelief = the registration agreement's address).
 */
public class LoginNewResponse {

    private int result;
    private String message;
    private int boundUser;
    private MessageInfo messageInfo;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getBoundUser() {
        return boundUser;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public static class MessageInfo {
        private String regRelief;

        public String getRegRelief() {
            return regRelief;
        }
    }
}
