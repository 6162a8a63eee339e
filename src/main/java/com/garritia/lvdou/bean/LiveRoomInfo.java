/*
 * LiveRoomInfo is a serializable holder for a live room's state: chat room id, creation time,
 * stream addresses, living id, room id and a status that STATUS_YES and STATUS_NO describe. Every
 * accessor stores or returns its field unchanged, with no checks.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class LiveRoomInfo implements Serializable{
    //直播状态 1直播 0未开播
    public static final int STATUS_YES = 1;
    /**
     * setStatus does not check against these values, so any int can be stored in status.
     */
    public static final int STATUS_NO = 0;

    private static final long serialVersionUID = 6868344404861282012L;

    private String chatRoomId;
    private long Created;
    private String flvDownstreamAddress;
    private long livingId;
    private long roomId;
    private String rtmpDownstreamAddress;
    private String sourceAddress;
    private int status;

    /**
     * This static accessor exposes the serialVersionUID constant and reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public long getCreated() {
        return Created;
    }

    public String getFlvDownstreamAddress() {
        return flvDownstreamAddress;
    }

    public long getLivingId() {
        return livingId;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRtmpDownstreamAddress() {
        return rtmpDownstreamAddress;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public int getStatus() {
        return status;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    /**
     * The parameter is lowercase while the field is Created, so the plain assignment reaches the
     * field without needing this.
     */
    public void setCreated(long created) {
        Created = created;
    }

    public void setFlvDownstreamAddress(String flvDownstreamAddress) {
        this.flvDownstreamAddress = flvDownstreamAddress;
    }

    public void setLivingId(long livingId) {
        this.livingId = livingId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRtmpDownstreamAddress(String rtmpDownstreamAddress) {
        this.rtmpDownstreamAddress = rtmpDownstreamAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
