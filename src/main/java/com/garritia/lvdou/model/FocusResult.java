/*
 * One page of FocusUser entries with the page number, a long page time and the total count, in the
 * same shape as the other paging holders. Every field stays zero or null until its setter runs.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class FocusResult {

    private int pageNum;
    private long pageTime;
    private int totalCount;
    private List<FocusUser> userList;

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<FocusUser> getUserList() {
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

    public void setUserList(List<FocusUser> userList) {
        this.userList = userList;
    }
}
