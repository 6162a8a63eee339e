/*
 * One page of banners: the page number, a long page time, the total count and the banners on this
 * page. It has the same paging shape as the other list holders in this package.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class BannerInfo {
    private int pageNum;
    private long pageTime;
    private int totalCount;
    /**
     * Null until setBannerList runs, and totalCount is stored as given rather than computed from
     * this list.
     */
    private List<Banner> bannerList;


    public List<Banner> getBannerList() {
        return bannerList;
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

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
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
