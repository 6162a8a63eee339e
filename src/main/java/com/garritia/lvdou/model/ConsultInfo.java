/*
 * One page of Consult records with the page number, a long page time and the total count.
 * userConsultList is null until setUserConsultList is called. totalCount is stored as given, not
 * counted from the list.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class ConsultInfo {

    private int pageNum;
    private long pageTime;
    private int totalCount;
    private List<Consult> userConsultList;

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Consult> getUserConsultList() {
        return userConsultList;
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

    public void setUserConsultList(List<Consult> userConsultList) {
        this.userConsultList = userConsultList;
    }
}
