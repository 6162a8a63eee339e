/*
 * One page of search results with the page number, a long page time and the total count; each
 * entry is a SearchResultList, not a Live. resultList stays null until setResultList runs.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class LiveInfoSearch {
    private int pageNum;
    private long pageTime;
    private int totalCount;
    private List<SearchResultList> resultList;

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public List<SearchResultList> getResultList() {
        return resultList;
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

    public void setResultList(List<SearchResultList> resultList) {
        this.resultList = resultList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
