/*
 * Serializable data for one live broadcast: ids, title, cover size and URL, stream addresses,
 * location, chat room, timestamps, the publisher and an advisoring party. Most accessors copy
 * fields straight through. The two advisoring text getters substitute fallbacks when the stored
 * value is null or empty, so they never return either. status is meant to be compared with LIVE_ON
 * and LIVE_OFF.
 */
package com.garritia.lvdou.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Live implements Serializable {

    /**
     * Java serialization reads back only data written with this same value; changing it makes
     * instances stored earlier fail to load.
     */
    private static final long serialVersionUID = 6868444404861222012L;

    private long liveId;

    private int liveTime;

    private int viewNum;

    /**
     * Compare with LIVE_ON (0) and LIVE_OFF (1) below; a new object starts at 0, which equals
     * LIVE_ON.
     */
    private int status; // 直播状态(0:正常,1:已结束)

    private String title;

    /**
     * coverWidth and coverHeight are stored apart from coverUrl, and nothing here checks them
     * against the image.
     */
    private int coverWidth;

    private String coverUrl;

    private String sourceAddress;

    private int coverHeight;

    /**
     * An int flag stored as given; no method in this class interprets it.
     */
    private int isFirst;

    /**
     * The two playback addresses and sourceAddress are plain strings; no method here picks one or
     * validates them.
     */
    private String flvDownstreamAddress;

    private String rtmpDownstreamAddress;

    private String location;

    /**
     * Both coordinates default to 0.0 when unset, which cannot be told apart here from a real
     * zero.
     */
    private double locationLat;

    private double locationLng;

    private String chatRoomId;

    private int type;

    /**
     * Created and Updated are capitalized; getCreated/setCreated and getUpdated/setUpdated map to
     * them, and the setters can assign without this. because the parameter names differ in case.
     */
    private long Created;

    private long Updated;

    /**
     * publisherId and publisher are set independently; nothing keeps the publisher object in step
     * with this id.
     */
    private long publisherId;

    private User publisher;


    private long roomId;

    /**
     * Read through getAdisoringAdress, which replaces null or empty with a fixed default text.
     */
    private String adisoringAdress;

    private long advisoringId;

    private String advisoringNick;

    public static final int LIVE_ON = 0;
    public static final int LIVE_OFF = 1;

    public String getAdisoringAdress() {
        // TextUtils.isEmpty is true for both null and "", so either one takes the fallback.
        if (TextUtils.isEmpty(adisoringAdress)) {
            return "律豆";
        }
        return adisoringAdress;
    }

    public long getAdvisoringId() {
        return advisoringId;
    }

    public String getAdvisoringNick() {
        if (TextUtils.isEmpty(advisoringNick)) {
            // Builds a label from the id when the nick is null or empty; for example, id 42 gives
            // "ID:42" and an unset id gives "ID:0".
            return "ID:" + advisoringId;
        }
        return advisoringNick;
    }

    public String getChatRoomId() {
        return chatRoomId;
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

    public long getCreated() {
        return Created;
    }

    public String getFlvDownstreamAddress() {
        return flvDownstreamAddress;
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

    public String getSourceAddress() {
        return sourceAddress;
    }

    public int getStatus() {
        return status;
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

    public void setAdisoringAdress(String adisoringAdress) {
        this.adisoringAdress = adisoringAdress;
    }

    public void setAdvisoringId(long advisoringId) {
        this.advisoringId = advisoringId;
    }

    public void setAdvisoringNick(String advisoringNick) {
        this.advisoringNick = advisoringNick;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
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

    public void setCreated(long created) {
        Created = created;
    }

    public void setFlvDownstreamAddress(String flvDownstreamAddress) {
        this.flvDownstreamAddress = flvDownstreamAddress;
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

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated(long updated) {
        Updated = updated;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }


}
