/*
 * Live is a serializable data holder for one live broadcast, with fields for the advisor, cover
 * image, stream addresses, location, publisher and counters, each reached through a getter and a
 * setter. Most getters return the stored value unchanged, but four work out their result: the
 * advisor address and nick fall back to fixed text when empty, the cover getter builds a sized
 * http URL from ApiUrls.BASE_URL, and the interactive duration and price getters divide the stored
 * integers before returning them. No setter checks or normalises its input; each stores exactly
 * what it receives.
 */
package com.garritia.lvdou.bean;

import android.text.TextUtils;

import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.api.ApiUrls;

import java.io.Serializable;

public class Live implements Serializable {
    /**
     * 直播
     */
    public static final int LIVE_ON = 0;
    /**
     * LIVE_ON and LIVE_OFF are not referenced anywhere in this class, and nothing here ties them
     * to status, type or screenState.
     */
    public static final int LIVE_OFF = 1;

    /**
     * Changing this value makes Live instances serialized before the change fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 6868444404861222012L;

    private String advisoringAdress;
    private String advisoringAvatar;
    private long advisoringId;
    private String advisoringNick;
    private int advisoringVerifiedStatus;
    private int advisoryId;
    private String chatRoomId;
    private int consultNum;
    private int coverHeight;
    private String coverUrl;
    private int coverWidth;
    /**
     * Created and Updated keep a leading capital, and their setters take parameters with the same
     * name, so the setters need this.Created and this.Updated to reach the fields.
     */
    private long Created;
    private String flvDownstreamAddress;
    private String hlsDownstreamAddress;
    private int interactiveDuration;
    private int interactivePrice;
    private int isFirst;
    private long liveId;
    private int liveTime;
    private String location;
    private double locationLat;
    private double locationLng;
    /**
     * Serializing a Live with a non-null publisher succeeds only if User is itself Serializable;
     * otherwise writeObject throws NotSerializableException.
     */
    private User publisher;
    private long publisherId;
    private long roomId;
    private String rtmpDownstreamAddress;
    private int screenState;
    private String sourceAddress;
    private int status;
    private String streamId;
    private String tagName;
    private String title;
    private int type;
    private long Updated;
    private int viewNum;

    public String getAdvisoringAdress() {
        // TextUtils.isEmpty treats both null and "" as empty, so in either case the fixed
        // placeholder text is returned instead of the stored value.
        if (TextUtils.isEmpty(advisoringAdress)) {
            return "示例律师法律咨询";
        } else {
            return advisoringAdress;
        }
    }

    public String getAdvisoringAvatar() {
        return advisoringAvatar;
    }

    public long getAdvisoringId() {
        return advisoringId;
    }

    public String getAdvisoringNick() {
        // When the nick is null or empty the id is shown instead: an advisor with advisoringId 42
        // and no nick yields "ID:42", and an unset id yields "ID:0".
        if (TextUtils.isEmpty(advisoringNick)) {
            return "ID:" + advisoringId;
        } else {
            return advisoringNick;
        }
    }

    public int getAdvisoringVerifiedStatus() {
        return advisoringVerifiedStatus;
    }

    public int getAdvisoryId() {
        return advisoryId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public int getConsultNum() {
        return consultNum;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCoverWhichHttp() {
        // The base is read from ApiUrls.BASE_URL on every call, so the result follows that
        // constant, and coverUrl is concatenated straight after it with no separator added; a null
        // coverUrl is appended as the text "null".
        String urlHost = ApiUrls.BASE_URL;
        if (urlHost.startsWith("https")) {
            urlHost = urlHost.replace("https", "http");
        }
        // The size query is fixed at 150 by 150, whatever coverWidth and coverHeight hold.
        return urlHost + coverUrl + "?width=150&height=150";
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public long getCreated() {
        return Created;
    }

    public String getFlvDownstreamAddress() {
        return flvDownstreamAddress;
    }

    public String getHlsDownstreamAddress() {
        return hlsDownstreamAddress;
    }

    public int getInteractiveDuration() {
        // interactiveDuration / 60 is integer division, so a stored 150 becomes 2 and 59 becomes
        // 0. The quotient is formatted by StringUtils.formatPrice and parsed back, and
        // Integer.parseInt throws NumberFormatException if that text is not a plain integer.
        return Integer.parseInt(StringUtils.formatPrice(interactiveDuration / 60));
    }

    public int getInteractivePrice() {
        // This works like the duration getter but divides by 100: a stored 250 gives 2 and 99
        // gives 0 before formatting. The field keeps the raw value that the setter received.
        return Integer.parseInt(StringUtils.formatPrice(interactivePrice / 100));
    }

    public int getIsFirst() {
        return isFirst;
    }

    public long getLiveId() {
        return liveId;
    }

    public int getLiveTime() {
        return liveTime;
    }

    public String getLocation() {
        return location;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public double getLocationLng() {
        return locationLng;
    }

    public User getPublisher() {
        return publisher;
    }

    public long getPublisherId() {
        return publisherId;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRtmpDownstreamAddress() {
        return rtmpDownstreamAddress;
    }

    public int getScreenState() {
        return screenState;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public int getStatus() {
        return status;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUpdated() {
        return Updated;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setAdvisoringAdress(String advisoringAdress) {
        this.advisoringAdress = advisoringAdress;
    }

    public void setAdvisoringAvatar(String advisoringAvatar) {
        this.advisoringAvatar = advisoringAvatar;
    }

    public void setAdvisoringId(long advisoringId) {
        this.advisoringId = advisoringId;
    }

    public void setAdvisoringNick(String advisoringNick) {
        this.advisoringNick = advisoringNick;
    }

    public void setAdvisoringVerifiedStatus(int advisoringVerifiedStatus) {
        this.advisoringVerifiedStatus = advisoringVerifiedStatus;
    }

    public void setAdvisoryId(int advisoryId) {
        this.advisoryId = advisoryId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setConsultNum(int consultNum) {
        this.consultNum = consultNum;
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

    public void setCreated(long Created) {
        this.Created = Created;
    }

    public void setFlvDownstreamAddress(String flvDownstreamAddress) {
        this.flvDownstreamAddress = flvDownstreamAddress;
    }

    public void setHlsDownstreamAddress(String hlsDownstreamAddress) {
        this.hlsDownstreamAddress = hlsDownstreamAddress;
    }

    public void setInteractiveDuration(int interactiveDuration) {
        this.interactiveDuration = interactiveDuration;
    }

    public void setInteractivePrice(int interactivePrice) {
        this.interactivePrice = interactivePrice;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setLiveTime(int liveTime) {
        this.liveTime = liveTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRtmpDownstreamAddress(String rtmpDownstreamAddress) {
        this.rtmpDownstreamAddress = rtmpDownstreamAddress;
    }

    public void setScreenState(int screenState) {
        this.screenState = screenState;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated(long Updated) {
        this.Updated = Updated;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
