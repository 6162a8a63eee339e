/*
 * Holds one preview record: id, sender User and uid, title, content, cover, liveTime, creation
 * time, and follow and overtime flags. Both int flags have boolean helpers that are true only for
 * the value 1. Identity rests on prevueId alone, since equals and hashCode both use it, so
 * instances with the same id act as one in sets and maps.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class Prevue implements Serializable{
    /**
     * Fixed version id for serialization; changing it breaks reading data written with the old
     * value.
     */
    private static final long serialVersionUID = 6868444404861223015L;
    private int prevueId;
    private User sender;
    private String title;
    private String content;
    private String cover;
    private long liveTime;
    private long created;
    private int isFollowed;
    private int isOvertime;
    private long senderUid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * 没有关注为 0, 已经关注为1
     */
    public int getIsFollowed() {
        return isFollowed;
    }

    /**
     * True only for 1; 0 and any other value give false.
     */
    public boolean isFollowed() {
        return isFollowed == 1;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getIsOvertime() {
        return isOvertime;
    }

    public void setIsOvertime(int isOvertime) {
        this.isOvertime = isOvertime;
    }

    /**
     * Same rule as isFollowed: only an isOvertime of 1 gives true.
     */
    public boolean isOverTime(){
        return isOvertime == 1;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public int getPrevueId() {
        return prevueId;
    }

    public void setPrevueId(int prevueId) {
        this.prevueId = prevueId;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class check, so a subclass instance never equals a Prevue, even with the same
        // prevueId.
        if (obj.getClass() != Prevue.class) {
            return false;
        }

        // Only ids are compared: two previews with id 7 but different titles are equal, and
        // hashCode gives 7 for both.
        return ((Prevue) obj).getPrevueId() == getPrevueId();

    }

    @Override
    public int hashCode() {
        return getPrevueId();
    }
}
