/*
 * One page of a following or follower list: page number, page time, total count and the Users on
 * that page.
 */
package com.garritia.lvdou.model;

import java.util.List;

/**
 * 　　我的，他的关注，粉丝
 */

public class RelationUser {




    /**
     * pageNum : 0
     * pageTime : 0
     * totalCount : 1
     */

    private int pageNum;
    private long pageTime;
    /**
     * Stored as received and not computed from userList.size().
     */
    private int totalCount;
    /**
     * Null until setUserList runs; the getter returns this same list, not a copy.
     */
    private List<User> userList;

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<User> getUserList() {
        return userList;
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

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

}
