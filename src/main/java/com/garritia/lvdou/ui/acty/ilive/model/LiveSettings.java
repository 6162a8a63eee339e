/*
 * A single instance, created on first use, holds the live role, ids, room, mode and camera flag.
 * setCreator and setHostMode both store role 1 for true and 0 for false. setSelfId forwards to
 * setUserId and setLiveStatus to setLiveMode, so each alias writes the same field as its target.
 */
package com.garritia.lvdou.ui.acty.ilive.model;

/**
 * 互动直播的角色与房间设置, role 1 为主播, 0 为观众
 */
public class LiveSettings {

    private static LiveSettings instance;

    private int role;
    private boolean creatingRoom;
    private String hostId;
    private String userId;
    private int roomId;
    private int liveMode;
    private boolean cameraEnabled;

    public static LiveSettings getInstance() {
        if (instance == null) {
            instance = new LiveSettings();
        }
        return instance;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setCreator(boolean creator) {
        setRole(creator ? 1 : 0);
    }

    public void setHostMode(boolean hostMode) {
        setRole(hostMode ? 1 : 0);
    }

    public void setCreatingRoom(boolean creatingRoom) {
        this.creatingRoom = creatingRoom;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSelfId(String userId) {
        setUserId(userId);
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public void setLiveStatus(int liveMode) {
        setLiveMode(liveMode);
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }
}
