/*
 * LiveVideoInfo is a serializable holder for a video segment, made up of an flv URL and its start
 * and end times. The time setters take int and widen it into the long fields, so values outside
 * the int range cannot be set through them.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class LiveVideoInfo implements Serializable{

    private static final long serialVersionUID = 6868445414861282012L;
    private long endTime;
    private String flvUrl;
    private long startTime;

    public long getEndTime() {
        return endTime;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    public long getStartTime() {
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
