/*
 * Serializable page of users returned by a user search: page number, page time, total count and
 * the users themselves.
 */
package com.garritia.lvdou.model;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索频道多个用户列表
 */

public class SearchUserList implements Serializable {

    /**
     * Fixed serialization id; for an instance to serialize, each User in userList must be
     * Serializable as well.
     */
    private static final long serialVersionUID = 6868444404861282015L;

    /**
     * pageNum : int
     * pageTime : long
     * totalCount : int
     */

    private int pageNum;
    private long pageTime;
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
