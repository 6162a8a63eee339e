/*
 * Holds one notification: a type code, sender and receiver uids, content, creation time, action
 * URL, sender User, an id and an unread count. The three TYPE_ constants are the values this class
 * names for the type field. It is Serializable with no declared serialVersionUID, so the JVM
 * derives one from the class shape, and adding or removing a field changes it.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class NotificationMsg implements Serializable {

    public static final int TYPE_DISMISS_DIRECT_CALL = 0;  // 拨打电话前提示关闭直播
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_EMPTY = 2; // 该类包括 评论，关注等等会显示在消息页面的类型

    /**
     * Meant to hold one of the TYPE_ constants; setType accepts any int.
     */
    private int type;
    private long receiverUid; //接受者Uid
    private long senderUid; //发送者Uid
    private String content; //内容
    private long created; //创建时间
    private String actionUrl;
    private User sender;
    private long mId;
    private int unReadCount;

    /**
     * Accessor names keep the field's m prefix, giving getmId and setmId.
     */
    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getReceiverUid() {
        return receiverUid;
    }

    public void setReceiverUid(long receiverUid) {
        this.receiverUid = receiverUid;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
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

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }
}
