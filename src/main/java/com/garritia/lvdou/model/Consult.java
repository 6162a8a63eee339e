/*
 * Data for one consultation: sender and receiver ids, text content, an accepted code, an address
 * with coordinates, a created value and the sender's User object. The accessors only copy fields.
 * No method checks that accepted holds one of the ACCEPT_ constants or that sender matches
 * senderUid.
 */
package com.garritia.lvdou.model;

/**
 * Description : 咨询实体对象
 */
public class Consult {
    private long consultId;
    private long senderUid;
    private long receiverUid;
    private String content;
    /**
     * An int code; the ACCEPT_ZERO, ACCEPT_ONE and ACCEPT_TWO constants below name the values 0, 1
     * and 2 that it can be compared against.
     */
    private int accepted;
    private String address;
    private double latitude;//纬度
    private double longitude;//经度
    private long created;
    public static final int ACCEPT_ZERO = 0;
    public static final int ACCEPT_ONE = 1;
    public static final int ACCEPT_TWO = 2;

    /**
     * Starts at 0 for a new object, changes only through setState, and is kept apart from
     * accepted.
     */
    private int state = 0;

    /**
     * The full User for the sender, stored alongside senderUid; the two are set independently.
     */
    private User sender;

    public int getAccepted() {
        return accepted;
    }

    public String getAddress() {
        return address;
    }

    public long getConsultId() {
        return consultId;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getReceiverUid() {
        return receiverUid;
    }

    public User getSender() {
        return sender;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public int getState() {
        return state;
    }

    public void setAccepted(int accepted) {
        this.accepted = accepted;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConsultId(long consultId) {
        this.consultId = consultId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setReceiverUid(long receiverUid) {
        this.receiverUid = receiverUid;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }

    public void setState(int state) {
        this.state = state;
    }
}
