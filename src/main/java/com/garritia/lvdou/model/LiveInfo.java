/*
 * One page of Live entries with the page number, a long page time and the total count, the same
 * paging shape as BannerInfo and the other list holders. liveList is null until it is set, and
 * totalCount is not derived from it.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class LiveInfo  {

    private int pageNum;
    private long pageTime;
    private int totalCount;
    private List<Live> liveList;
    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Live> getLiveList() {
        return liveList;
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

    public void setLiveList(List<Live> liveList) {
        this.liveList = liveList;
    }
}
