/*
 * Serializable holder for a live room's stream and chat details: a live session id, a chat room
 * id, a source address plus RTMP and FLV downstream addresses, a status flag, the room id and a
 * creation value.
 */
package com.garritia.lvdou.model;

import java.io.Serializable;

/**
 * 直播地址
 */
public class LiveRoomInfo implements Serializable {

    /**
     * Named values for status; setStatus accepts any int, so values other than these two can still
     * be stored.
     */
    public static final int STATUS_NO = 0;
    public static final int STATUS_YES = 1;

    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 6868344404861282012L;

    private long livingId;
    private String chatRoomId;
    private String sourceAddress;
    private String rtmpDownstreamAddress;
    private String flvDownstreamAddress;
    private int status;
    private long roomId;
    /**
     * The field name is capitalised, unlike its accessor pair getCreated/setCreated, so anything
     * that maps by field name sees Created rather than created.
     */
    private long Created;

    /**
     * Static accessor for the serialization id; it is not a per-instance property.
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

    public void setCreated(long created) {
        // Needs no this. prefix because the lower-case parameter created does not shadow the field
        // Created.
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
