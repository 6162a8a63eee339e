/*
 * Data bean for one live session. It extends CheckEarnestInfo with the session's identifiers,
 * cover image size, video and stream addresses, timing, counters, price, pay status, and the
 * author's nickname and avatar. Each field is read and written through a plain getter and setter
 * pair, and price also has a formatted view through getAccuratePrice. Only nickname and headimgurl
 * start with a value; the other strings start as null and the numbers as zero until set.
 */
package com.garritia.lvdou.bean.xcxlive;

import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.bean.CheckEarnestInfo;

public class XcxLiveInfo extends CheckEarnestInfo {

    private int id;
    private int authorId;
    private int roomId;
    private String title;
    private String coverUrl;
    private int coverWidth;
    private int coverHeight;
    private int screenState;
    private String videoUrl;
    private long videoDuration;
    private int connectMicrophoneCount;
    private int status;
    private int viewNum;
    /**
     * startTime, noticeStartTime and closeTime are stored and returned unchanged; this class does
     * no unit conversion on them.
     */
    private long startTime;
    private long noticeStartTime;
    private long closeTime;
    /**
     * Held as a whole number of hundredths: getAccuratePrice divides it by 100 before formatting,
     * and getPrice returns it raw.
     */
    private int price;
    private int payStatus;
    private String flvDownstreamAddress;
    /**
     * These two start as empty strings, so their getters return "" rather than null unless a
     * setter stores null.
     */
    private String nickname = "";
    private String headimgurl = "";

    /**
     * Divides by 100.0, not 100, so the fraction survives: a price of 1999 becomes 19.99 before
     * StringUtils.formatPrice formats it, whereas integer division would give 19. A price of 0
     * yields 0.0.
     */
    public String getAccuratePrice() {
        return StringUtils.formatPrice(price / 100.0);
    }

    public int getAuthorId() {
        return authorId;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public int getConnectMicrophoneCount() {
        return connectMicrophoneCount;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public String getFlvDownstreamAddress() {
        return flvDownstreamAddress;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public long getNoticeStartTime() {
        return noticeStartTime;
    }

    public int getPayStatus() {
        return payStatus;
    }

    /**
     * Returns the raw hundredths value; use getAccuratePrice for the formatted amount.
     */
    public int getPrice() {
        return price;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getScreenState() {
        return screenState;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setConnectMicrophoneCount(int connectMicrophoneCount) {
        this.connectMicrophoneCount = connectMicrophoneCount;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setFlvDownstreamAddress(String flvDownstreamAddress) {
        this.flvDownstreamAddress = flvDownstreamAddress;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoticeStartTime(long noticeStartTime) {
        this.noticeStartTime = noticeStartTime;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Takes the amount in hundredths; nothing is cached, so getAccuratePrice reflects the new
     * value at its next call.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setScreenState(int screenState) {
        this.screenState = screenState;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
