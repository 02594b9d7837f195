package com.talrevel.stock.data.entity;

/**
 * Answer of the login (request 449): result "1" = logged in; resultCode 301 = an SMS code is
 * needed. On success it carries the user's id and token, which UserManager.saveUserData keeps.
 */
public class UserData {

    private String result;
    private int resultCode;
    private String message;
    private String userId;
    private String userToken;

    public String getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }
}
