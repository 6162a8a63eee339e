/*
 * Carries the content for the video home screen: an optional banner, a list of live replay media
 * and a list of official media. Each list has its own total count, and the object also holds
 * paging fields and a type code. Every field has a plain getter and setter with no checks, so the
 * lists and the banner stay null until set.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class VideoHome {

    /**
     * These codes are declared alongside type, but the setter accepts any int, so nothing here
     * restricts type to these two values.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_VIDEO = 2;

    private BannerInfo bannerInfo;
    private List<Media> liveReplList;
    private int liveReplTotalCount;
    private List<Media> officialList;
    private int officialTotalCount;
    private int pageNum;
    private int pageTime;
    private int type;

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public List<Media> getLiveReplList() {
        return liveReplList;
    }

    public int getLiveReplTotalCount() {
        return liveReplTotalCount;
    }

    public List<Media> getOfficialList() {
        return officialList;
    }

    public int getOfficialTotalCount() {
        return officialTotalCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageTime() {
        return pageTime;
    }

    public int getType() {
        return type;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public void setLiveReplList(List<Media> liveReplList) {
        this.liveReplList = liveReplList;
    }

    public void setLiveReplTotalCount(int liveReplTotalCount) {
        this.liveReplTotalCount = liveReplTotalCount;
    }

    public void setOfficialList(List<Media> officialList) {
        this.officialList = officialList;
    }

    public void setOfficialTotalCount(int officialTotalCount) {
        this.officialTotalCount = officialTotalCount;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageTime(int pageTime) {
        this.pageTime = pageTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
