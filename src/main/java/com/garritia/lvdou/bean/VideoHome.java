/*
 * Describes one item of a video home list, either a banner or a video block. It carries paging
 * values and two lists of media, each with its own total count. Only setters and getters touch the
 * fields.
 */
package com.garritia.lvdou.bean;

import java.util.List;

public class VideoHome {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_VIDEO = 2;

    private BannerInfo bannerInfo;
    /**
     * Meant to be TYPE_BANNER or TYPE_VIDEO; it starts at 0, which matches neither.
     */
    private int type;
    private int pageNum;
    private int pageTime;
    /**
     * Nothing ties this to liveReplList.size(), so the two can differ; the same holds for
     * officialTotalCount and officialList.
     */
    private int liveReplTotalCount;
    private List<Media> liveReplList;
    private int officialTotalCount;
    private List<Media> officialList;

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageTime() {
        return pageTime;
    }

    public void setPageTime(int pageTime) {
        this.pageTime = pageTime;
    }

    public int getLiveReplTotalCount() {
        return liveReplTotalCount;
    }

    public void setLiveReplTotalCount(int liveReplTotalCount) {
        this.liveReplTotalCount = liveReplTotalCount;
    }

    public List<Media> getLiveReplList() {
        return liveReplList;
    }

    public void setLiveReplList(List<Media> liveReplList) {
        this.liveReplList = liveReplList;
    }

    public int getOfficialTotalCount() {
        return officialTotalCount;
    }

    public void setOfficialTotalCount(int officialTotalCount) {
        this.officialTotalCount = officialTotalCount;
    }

    public List<Media> getOfficialList() {
        return officialList;
    }

    public void setOfficialList(List<Media> officialList) {
        this.officialList = officialList;
    }
}
