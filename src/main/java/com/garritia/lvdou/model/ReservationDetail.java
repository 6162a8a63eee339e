/*
 * Read-only holder: it has no setters and no constructor arguments, so every field keeps its
 * default unless it is filled from outside these methods.
 */
package com.garritia.lvdou.model;

/**
 * 用户请律师直播的预约：提问者、话题、约定的直播时间（秒）和律师是否已接受（1为已接受）
 */
public class ReservationDetail {
    private String nickName;
    private String avatar;
    private String title;
    private long liveTime;
    private int accepted;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public int getAccepted() {
        return accepted;
    }
}
