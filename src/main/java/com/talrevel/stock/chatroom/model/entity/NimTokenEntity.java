package com.talrevel.stock.chatroom.model.entity;

/** The answer to request 498: the app user's IM account and token, {"im_user":{"userId":..,"token":..}}. */
public class NimTokenEntity {

    private ImUser im_user;

    public ImUser getIm_user() {
        return im_user;
    }

    public static class ImUser {

        private String userId;
        private String token;

        /** The NIM account. */
        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
