/*
 * One page of comments: page number, page time, total count and the TextComment list for that
 * page.
 */
package com.garritia.lvdou.model;

import java.util.ArrayList;

/**
 * 　　具体评论内容列表
 */

public class TextCommentInfo {



    /**
     * commentList : [{"avId":"long","commentId":"long","content":"String","created":"long","isLiked":"int","likeTotal":"int","publisher":"User","repliedId":"long","repliedUid":"long","repliedUser":"User"}]
     * pageNum : int
     * pageTime : long
     * totalCount : int
     */
    private int pageNum;
    private long pageTime;
    /**
     * Stored as received and not computed from commentList.size().
     */
    private int totalCount;
    /**
     * Declared as ArrayList rather than List, so setCommentList accepts only that concrete type;
     * the getter returns this same list, not a copy.
     */
    private ArrayList<TextComment> commentList;

    public ArrayList<TextComment> getCommentList() {
        return commentList;
    }

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCommentList(ArrayList<TextComment> commentList) {
        this.commentList = commentList;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
