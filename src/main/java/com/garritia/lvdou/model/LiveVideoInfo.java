/*
 * Serializable description of one video segment: an FLV URL with int start and end times;
 * Media.getAvUrl reads the URL of one element of its videoUrls list.
 */
package com.garritia.lvdou.model;

import java.io.Serializable;

/**
 * 直播地址
 */
public class LiveVideoInfo implements Serializable {

    /**
     * Fixed serialization id, distinct from those in LiveRoomInfo and Media.
     */
    private static final long serialVersionUID = 6868445414861282012L;

    private int endTime;
    private String flvUrl;
    private int startTime;

    public int getEndTime() {
        return endTime;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
