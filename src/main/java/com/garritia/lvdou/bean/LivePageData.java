/*
 * LivePageData describes one entry of a live page list. Its type field selects which kind of entry
 * it is, and the payload fields (ad notices, banner, a single Live, a live media list, official
 * media) hold that entry's data alongside position flags, an image location and a consult flag.
 * Nothing in the class ties a type value to the payload it needs, so fields that are never set
 * stay null, false or zero. Some accessor names differ from their fields: location goes through
 * getImageLocation and setImageLocation, totalAdNotices through getTotalAdNum and setTotalAdNum,
 * and showZiXun through setIsShowZiXun and showZiXun().
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LivePageData implements Serializable{

    private static final long serialVersionUID = 6868444404861192012L;

    /**
     * 轮播图
     */
    public static final int TYPE_BANNER = 1;
    /**
     * 直播
     */
    public static final int TYPE_LIVE = 2;
    /**
     * 空
     */
    public static final int TYPE_EMPTY = 3;
    /**
     * 只有一个直播
     */
    public static final int TYPE_LIVE_ONLY_ONE = 4;
    /**
     * 不止一个直播
     */
    public static final int TYPE_NOT_ONLY_ONE = 5;
    /**
     * 带有banner的返回咨询
     */
    public static final int TYPE_BANNER_CONSULT = 6;
    /**
     * 官方视频
     */
    public static final int TYPE_VIDEO_OFFICAL = 7;
    /**
     * 律师直播
     */
    public static final int TYPE_VIDEO_LIVE = 8;

    //图片显示的单位
    public static final int SHOW_LEFT = 8;
    /**
     * SHOW_LEFT and SHOW_RIGHT are not used inside this class, and their values equal
     * TYPE_VIDEO_LIVE and TYPE_VIDEO_OFFICAL, so comparing them against the wrong field would not
     * be caught by the numbers.
     */
    public static final int SHOW_RIGHT = 7;

    private int type;

    private List<AdNotice> adNoticeList;
    private BannerInfo bannerInfo;
    private Live live;
    private boolean isFirst;
    private boolean isLast;
    private int location;
    private boolean showZiXun;

    /**
     * Serializing an instance succeeds only if every non-null referenced object is itself
     * Serializable, including the Media entries, BannerInfo, the AdNotice items and Live.
     */
    private ArrayList<Media> liveMedia;
    private int totalAdNotices;

    private Media officalMedia;
    private int liveType;

    public List<AdNotice> getAdNoticeList() {
        return adNoticeList;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public int getImageLocation() {
        return location;
    }

    public Live getLive() {
        return live;
    }

    public ArrayList<Media> getLiveMedia() {
        return liveMedia;
    }

    public Media getOfficalMedia() {
        return officalMedia;
    }

    public int getTotalAdNum() {
        return totalAdNotices;
    }

    public int getType() {
        return type;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setAdNoticeList(List<AdNotice> adNoticeList) {
        this.adNoticeList = adNoticeList;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setImageLocation(int location) {
        this.location = location;
    }

    public void setIsShowZiXun(boolean show) {
        this.showZiXun = show;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public void setLiveMedia(ArrayList<Media> liveMedia) {
        this.liveMedia = liveMedia;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setOfficalMedia(Media officalMedia) {
        this.officalMedia = officalMedia;
    }

    public void setTotalAdNum(int totalAdNotices) {
        this.totalAdNotices = totalAdNotices;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean showZiXun() {
        return showZiXun;
    }
}
