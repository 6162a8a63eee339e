/*
 * MainPageData is a serializable entry of the main page list. Its type field, drawn from the TYPE_
 * constants, says which kind of section the entry is, and the payload fields hold lists or single
 * objects for those sections, such as lawyer tags, news feeds, lives, XcxLiveInfo items, ad
 * notices, elite info and media. The class does not enforce which fields go with which type, so
 * any payload that is never set remains null and must be checked before use. The isFirst and isEnd
 * flags, showInMid and isCountry complete each entry, and every accessor stores or returns its
 * field unchanged.
 */
package com.garritia.lvdou.bean;

import com.garritia.lvdou.bean.xcxlive.XcxLiveInfo;

import java.io.Serializable;
import java.util.List;

public class MainPageData implements Serializable {
    /**
     * This value equals the serialVersionUID in LivePageData, but each class checks only its own,
     * so changing either one breaks deserialization only for that class's previously serialized
     * instances.
     */
    private static final long serialVersionUID = 6868444404861192012L;

    /**
     * 律师标签列表
     */
    public static final int TYPE_LAW_TAG = 1;
    /**
     * 资讯列表
     */
    public static final int TYPE_NEWS_FEED = 2;
    /**
     * 直播列表
     */
    public static final int TYPE_LIVE = 3;
    /**
     * 预播视频列表
     */
    public static final int TYPE_PREVUE = 4;
    /**
     * 轮播图
     */
    public static final int TYPE_BANNER = 5;
    /**
     * 音频列表
     */
    public static final int TYPE_AUDIO = 6;
    /**
     * 精英团队列表
     */
    public static final int TYPE_ELITE = 7;
    /**
     * 最热律师列表
     */
    public static final int TYPE_HOTLAWYER = 8;
    /**
     * 每周之星
     */
    public static final int TYPE_WEEKSTAR = 9;
    /**
     * 业内专家
     */
    public static final int TYPE_EXPERT = 10;
    /**
     * 产业专栏
     */
    public static final int TYPE_FIELD = 11;
    /**
     * 自动横屏轮播图
     */
    public static final int TYPE_AUTO_LAND = 13;
    /**
     * 小头像列表
     */
    public static final int TYPE_SMALL_HEAD = 14;
    /**
     * 小程序直播
     */
    public static final int TYPE_XCX_LIVE = 15;

    /**
     * type defaults to 0, which matches none of the TYPE_ constants, so an entry whose setType was
     * never called belongs to no listed section; the constants also skip 12.
     */
    private int type;

    private List<LawyerTag> tagList;
    /**
     * getNewsList and setNewsList read and write this field, so the accessor names differ from the
     * field name.
     */
    private List<NewsFeed> newsFeedList;
    private List<Live> liveList;
    /**
     * Serializing a MainPageData succeeds only if the objects in every non-null field, including
     * the items of this list, are Serializable too.
     */
    private List<XcxLiveInfo> xcxLiveInfos;
    private List<AdNotice> adNoticeList;
    private LawyerDetail lawyerDetails;
    private BannerInfo bannerInfo;
    private EliteInfo eliteInfo;
    private EliteInfoList eliteInfoList;
    private Live live;
    private Media media;
    private List<Media> mediaList;
    /**
     * totalAdNotices is a separate count and is not derived from adNoticeList, so the two can
     * disagree unless both are set together.
     */
    private int totalAdNotices;

    private boolean isFirst;
    private boolean isEnd;
    /**
     * showInMid starts false, and isCountry also starts false, which selects the international
     * meaning, until their setters are called.
     */
    private boolean showInMid = false;
    //true 国内 false 国际
    private boolean isCountry = false;

    public List<AdNotice> getAdNoticeList() {
        return adNoticeList;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public EliteInfo getEliteInfo() {
        return eliteInfo;
    }

    public EliteInfoList getEliteInfoList() {
        return eliteInfoList;
    }

    public LawyerDetail getLawyerDetails() {
        return lawyerDetails;
    }

    public Live getLive() {
        return live;
    }

    public List<Live> getLiveList() {
        return liveList;
    }

    public Media getMedia() {
        return media;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public List<NewsFeed> getNewsList() {
        return newsFeedList;
    }

    public List<LawyerTag> getTagList() {
        return tagList;
    }

    public int getTotalAdNotices() {
        return totalAdNotices;
    }

    public int getType() {
        return type;
    }

    public List<XcxLiveInfo> getXcxLiveInfos() {
        return xcxLiveInfos;
    }

    public boolean isCountry() {
        return isCountry;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isShowInMid() {
        return showInMid;
    }

    public void setAdNoticeList(List<AdNotice> adNoticeList) {
        this.adNoticeList = adNoticeList;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public void setCountry(boolean country) {
        isCountry = country;
    }

    public void setEliteInfo(EliteInfo eliteInfo) {
        this.eliteInfo = eliteInfo;
    }

    public void setEliteInfoList(EliteInfoList eliteInfoList) {
        this.eliteInfoList = eliteInfoList;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setLawyerDetails(LawyerDetail lawyerDetails) {
        this.lawyerDetails = lawyerDetails;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public void setLiveList(List<Live> liveList) {
        this.liveList = liveList;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public void setNewsList(List<NewsFeed> newsFeedList) {
        this.newsFeedList = newsFeedList;
    }

    public void setShowInMid(boolean showInMid) {
        this.showInMid = showInMid;
    }

    public void setTagList(List<LawyerTag> tagList) {
        this.tagList = tagList;
    }

    public void setTotalAdNotices(int totalAdNotices) {
        this.totalAdNotices = totalAdNotices;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setXcxLiveInfos(List<XcxLiveInfo> xcxLiveInfos) {
        this.xcxLiveInfos = xcxLiveInfos;
    }
}
