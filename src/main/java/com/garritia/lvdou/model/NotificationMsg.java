/*
 * One notification message: ids of the message, sender and receiver, a creation time, text
 * content, a type code, the sender as a User and an action URL.
 */
package com.garritia.lvdou.model;

/**
 * 　　,一条通知消息
 */

public class NotificationMsg {


    /**
     * Named values for type; setType accepts any int, so other codes can be stored too.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;



    /**
     * actionUrl : String
     * content : String
     * created : long
     * mId : long
     * receiverUid : long
     * sender : User
     * senderUid : 0
     * type : int
     */

    private long mId;
    private long receiverUid;
    private long senderUid;
    private long created;
    private String content;
    private int type;
    /**
     * Stored apart from senderUid; nothing in this class keeps the two consistent.
     */
    private User sender;
    /**
     * Kept as a plain string; this class does not parse or validate it.
     */
    private String actionUrl;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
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

    public int getType() {
        return type;
    }

    /**
     * Accessors use the spelling getmId/setmId, following the field mId rather than getMId.
     */
    public long getmId() {
        return mId;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(long created) {
        this.created = created;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }
}
