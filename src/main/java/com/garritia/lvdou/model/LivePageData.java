/*
 * Wraps one list item that holds either a BannerInfo or a Live, with type recording which of the
 * two the item carries.
 */
package com.garritia.lvdou.model;

/**
 * view layoutmangaer 区分banner和直播
 */
public class LivePageData {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_LIVE = 2;
    public static final int SEARCH_TYPE_LIVE_DELETE = 3;
    private BannerInfo bannerInfo;
    private Live live;
    /**
     * Meant to hold one of the constants above; the setters do not tie it to which payload field
     * is filled, so callers set both together.
     */
    private int type;

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public Live getLive() {
        return live;
    }

    public int getType() {
        return type;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public void setType(int type) {
        this.type = type;
    }
}
