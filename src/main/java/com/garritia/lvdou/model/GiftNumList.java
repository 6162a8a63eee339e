/*
 * One page of Gift items with the page number, a long page time and the total count. It has the
 * same paging shape as the other list holders, and giftList stays null until it is set.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class GiftNumList {

    private List<Gift> giftList;
    private int pageNum;
    private long pageTime;
    private int totalCount;

    public List<Gift> getGiftList() {
        return giftList;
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

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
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
