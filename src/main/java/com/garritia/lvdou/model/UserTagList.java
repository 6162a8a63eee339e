/*
 * Holds one page of user tags as Tag objects in tagList. It also carries the total count across
 * all pages, plus the page number and page time that go with this page for paging.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class UserTagList {
    private int totalCount;
    private int pageNum;
    private long pageTime;
    private List<Tag> tagList;

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
