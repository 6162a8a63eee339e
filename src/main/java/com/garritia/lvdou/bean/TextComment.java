/*
 * Serializable text comment with an id, content, a creation time and a publisher, plus the replied
 * user's id and User object. Only publisher and repliedUser have setters, and repliedUid is a
 * separate field, so the two can disagree.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class TextComment implements Serializable {

    private long commentId;
    private String content;
    private long created;
    private User publisher;
    private long repliedUid;
    private User repliedUser;

    public long getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }

    public User getPublisher() {
        return publisher;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }

    public long getRepliedUid() {
        return repliedUid;
    }

    public User getRepliedUser() {
        return repliedUser;
    }

    public void setRepliedUser(User repliedUser) {
        this.repliedUser = repliedUser;
    }
}
