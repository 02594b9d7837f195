package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A live room's home (the stand-in's request 1401, by liveId): its title, the course it belongs to
 * (courseId "" for none), its live rooms (a tab each), recorded videos and stocks.
 */
public class LiveRoomEntity2 {

    private String title;
    private String courseId;
    private boolean courseBought;
    private String courseIntro;
    private List<Room> rooms;
    private List<VideoEntity> videos;
    private List<Stock> stocks;

    public String getTitle() {
        return title;
    }

    public String getCourseId() {
        return courseId;
    }

    public boolean isCourseBought() {
        return courseBought;
    }

    public String getCourseIntro() {
        return courseIntro;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public List<Stock> getStocks() {
        return stocks;
    }

    /** One live: its text chat room (NIM) and its video stream (Zego). */
    public static class Room implements Serializable {
        public String liveId;
        public String chatRoomId;
        private String title;
        private String streamId;
        private String liveChannel;
        private String userId;
        /** 1: the video asks for a password. */
        private int passwordStatus;
        private boolean living;

        public String getLiveId() {
            return liveId;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public String getTitle() {
            return title;
        }

        public String getStreamId() {
            return streamId;
        }

        /** The Zego room the stream is played in. */
        public String getLiveChannel() {
            return liveChannel;
        }

        /** The host's user id. */
        public String getUserId() {
            return userId;
        }

        public int getPasswordStatus() {
            return passwordStatus;
        }

        public boolean isLiving() {
            return living;
        }
    }

    public static class Stock implements Serializable {
        private String name;
        private String code;
        private String innerCode;
        private String market;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getMarket() {
            return market;
        }
    }
}
