/*
 * Carries one comment as plain serializable data: its id, text, creation time, the lawyer id it
 * belongs to, and the author's id and nickname. Every field is set and read only through its own
 * setter and getter, with no checks.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class UserInfoLawyerComment implements Serializable
{
    private long commentId;
    private String content;
    /**
     * Stored as a long exactly as given; the class neither converts nor validates it.
     */
    private long created;
    private long lawyerId;
    private long uId;
    private String userNickName;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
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

    public long getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(long lawyerId) {
        this.lawyerId = lawyerId;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }
}
