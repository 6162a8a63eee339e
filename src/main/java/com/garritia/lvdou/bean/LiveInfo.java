/*
 * LiveInfo carries one page of live broadcasts: the Live list plus the page number, a page time
 * and a total count, each stored and returned unchanged. Unlike Live it is not Serializable, and
 * the getter hands back the list reference itself.
 */
package com.garritia.lvdou.bean;

import java.util.List;

public class LiveInfo {
    private List<Live> liveList;
    private int pageNum;
    private long pageTime;
    private int totalCount;

    public List<Live> getLiveList() {
        return liveList;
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

    public void setLiveList(List<Live> liveList) {
        this.liveList = liveList;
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
