/*
 * Holds one feed entry: a type code, sender and receiver uids, detail and content text, creation
 * time and an action URL, all exposed through plain getters and setters. Uids are int here, while
 * NotificationMsg stores them as long.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class NewsFeed implements Serializable{
    /**
     * Fixed version id for serialization; changing it makes data written with the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 6868444404861282015L;
    /**
     * Integer code; this class defines no constants for it.
     */
    private int type;
    private int senderUid;
    private int receiverUid;
    private String detail;
    private long created;
    private String actionUrl;
    private String content;

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getReceiverUid() {
        return receiverUid;
    }

    public void setReceiverUid(int receiverUid) {
        this.receiverUid = receiverUid;
    }

    public int getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(int senderUid) {
        this.senderUid = senderUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
