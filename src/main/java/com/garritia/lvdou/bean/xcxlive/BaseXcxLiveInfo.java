/*
 * Serializable holder for one page of XcxLiveInfo entries, with a page number and a page timestamp
 * that callers set and read through plain accessors.
 */
package com.garritia.lvdou.bean.xcxlive;

import java.io.Serializable;
import java.util.List;

public class BaseXcxLiveInfo implements Serializable {

    private static final long serialVersionUID = 6838445424861282012L;

    /**
     * Stays null until setLiveList is called; the getter returns the same list reference it was
     * given.
     */
    private List<XcxLiveInfo> liveList;

    private int pageNum;

    private int totalCount;

    private long pageTime;

    public List<XcxLiveInfo> getLiveList() {
        return liveList;
    }

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public void setLiveList(List<XcxLiveInfo> liveList) {
        this.liveList = liveList;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }
}
