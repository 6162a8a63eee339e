/*
 * One comment on a media item: the item's avId, the comment's id, text, time, like count and the
 * viewer's liked flag, its author, and the comment and user it replies to.
 */
package com.garritia.lvdou.model;

/**
 * 　　评论具体信息
 */

public class TextComment {



    /**
     * avId : long
     * commentId : long
     * content : String
     * created : long
     * isLiked : int
     * likeTotal : int
     * publisher : User
     * repliedId : long
     * repliedUid : long
     * repliedUser : User
     */

    private long avId;
    private long commentId;
    private String content;
    private long created;
    /**
     * An int flag, not a boolean; this class assigns no meaning to particular values.
     */
    private int isLiked;
    /**
     * Counter kept as received; setIsLiked does not change it, so the two are updated separately.
     */
    private int likeTotal;
    private User publisher;
    /**
     * repliedId and repliedUid name the target comment and its author; repliedUser carries that
     * author's User alongside, with nothing here keeping them consistent.
     */
    private long repliedId;
    private long repliedUid;
    private User repliedUser;

    public long getAvId() {
        return avId;
    }

    public long getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public User getPublisher() {
        return publisher;
    }

    public long getRepliedId() {
        return repliedId;
    }

    public long getRepliedUid() {
        return repliedUid;
    }

    public User getRepliedUser() {
        return repliedUser;
    }

    public void setAvId(long avId) {
        this.avId = avId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }

    public void setRepliedId(long repliedId) {
        this.repliedId = repliedId;
    }

    public void setRepliedUid(long repliedUid) {
        this.repliedUid = repliedUid;
    }

    public void setRepliedUser(User repliedUser) {
        this.repliedUser = repliedUser;
    }

}
