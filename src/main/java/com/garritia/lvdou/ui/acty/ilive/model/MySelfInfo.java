/*
 * A single instance holds this user's id, role status and join flag for the live room. The first
 * getInstance call creates it and later calls return the same object.
 */
package com.garritia.lvdou.ui.acty.ilive.model;

/**
 * 自己在直播间的身份, idStatus 1 为主播, 0 为观众
 */
public class MySelfInfo {

    private static MySelfInfo instance;

    private String id;
    private int idStatus;
    private boolean joinRoomWay;

    public static MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
        }
        return instance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }
}
