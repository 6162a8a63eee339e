/*
 * Serializable page of AdNotice results, with page number, page time and total count alongside the
 * list; the list stays null until set.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.List;

public class AdNoticeList  implements Serializable {
    private int pageNum;
    private long pageTime;
    private int totalCount;
    /**
     * Items keep AdNotice equality, so the same notice appearing on two pages compares equal by
     * prevueId.
     */
    private List<AdNotice> prevueList;

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public List<AdNotice> getPrevueList() {
        return prevueList;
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

    public void setPrevueList(List<AdNotice> prevueList) {
        this.prevueList = prevueList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
