/*
 * One page of a media listing: the page number, a page time value, the total count, a User and the
 * Media items on the page.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class MediaListInfo {

    /**
     * pageNum : 0
     * pageTime : 0
     * totalCount : 1
     * user : User
     */

    private int pageNum;
    private long pageTime;
    /**
     * Stored as received and not computed from audiovisualList.size().
     */
    private int totalCount;
    private User user;
    /**
     * Null until setAudiovisualList runs; the getter returns this same list, not a copy.
     */
    private List<Media> audiovisualList;

    public List<Media> getAudiovisualList() {
        return audiovisualList;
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

    public User getUser() {
        return user;
    }

    public void setAudiovisualList(List<Media> audiovisualList) {
        this.audiovisualList = audiovisualList;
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

    public void setUser(User user) {
        this.user = user;
    }



}
