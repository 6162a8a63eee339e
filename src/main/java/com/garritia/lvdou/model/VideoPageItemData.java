/*
 * Represents one row of a video page list, where type says which payload applies: a banner, a
 * single official Media, or a list of live Media. The setters are independent, so the caller must
 * fill the field that matches type.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class VideoPageItemData {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_VIDEO_OFFICAL = 2;
    public static final int TYPE_VIDEO_LIVE = 3;

    private int type;
    private Media officalMedia;
    private BannerInfo bannerInfo;
    private List<Media> liveMedia;

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public List<Media> getLiveMedia() {
        return liveMedia;
    }

    public Media getOfficalMedia() {
        return officalMedia;
    }

    public int getType() {
        return type;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public void setLiveMedia(List<Media> liveMedia) {
        this.liveMedia = liveMedia;
    }

    public void setOfficalMedia(Media officalMedia) {
        this.officalMedia = officalMedia;
    }

    public void setType(int type) {
        this.type = type;
    }
}
