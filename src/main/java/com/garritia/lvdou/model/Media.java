/*
 * Serializable record of one audio/video item: ids, title, content, counters, cover size,
 * publisher and either a relative avUrl or a list of LiveVideoInfo segments. getAvUrl is the only
 * method with logic: when avSource is 1 and the segment list is non-empty it returns a segment's
 * FLV URL, otherwise it joins ApiUrls.BASE_URL with avUrl. The other members just read and write
 * fields.
 */
package com.garritia.lvdou.model;

import com.garritia.lvdou.api.ApiUrls;

import java.io.Serializable;
import java.util.List;

public class Media implements Serializable {


    /**
     * Fixed serialization id; changing it makes Media instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 6868444404861282012L;
    /**
     * avContent : string
     * avDuration : 0
     * avId : 0
     * avTitle : string
     * avType : 0
     * avUrl : string
     * commentTotal : 0
     * coverUrl : string
     * isAdvisory : 0
     * likeTotal : 0
     * playTotal : 0
     * publisher : User
     * publisherId : 0
     */
    private int avId;
    private int isAdvisory;
    private int likeTotal;
    private int commentTotal;
    private String avTitle;
    /**
     * Segment list used for playback when avSource is 1; a null list is treated by getAvUrl like
     * an empty one and sends it down the avUrl path.
     */
    private List<LiveVideoInfo> videoUrls;
    private long avDuration;
    /**
     * Selects the playback path in getAvUrl: 1 means a segment from videoUrls, any other value
     * means avUrl.
     */
    private int avSource;
    /**
     * Treated as a path relative to ApiUrls.BASE_URL, not a full address; getAvUrl prepends the
     * base.
     */
    private String avUrl;
    private String coverUrl;
    private int coverWidth;
    private int coverHeight;
    private int publisherId;
    private int avType;
    private long created;
    /**
     * Stored apart from publisherId; nothing in this class keeps the two consistent.
     */
    private User publisher;
    private int playTotal;
    private String avContent;

    public String getAvContent() {
        return avContent;
    }

    public long getAvDuration() {
        return avDuration;
    }

    public int getAvId() {
        return avId;
    }

    public int getAvSource() {
        return avSource;
    }

    public String getAvTitle() {
        return avTitle;
    }

    public int getAvType() {
        return avType;
    }

    /**
     * index is consulted only on the segment path and ignored when the avUrl path is taken.
     */
    public String getAvUrl(int index) {

        // avSource 1 plays from the video segment list, otherwise the relative avUrl is resolved over plain http
        if(avSource == 1 && videoUrls != null && videoUrls.size() > 0) {
            // The size check only rules out an empty list; index must still be within 0 to
            // videoUrls.size() - 1 or List.get throws IndexOutOfBoundsException.
            return videoUrls.get(index).getFlvUrl();
        }else {
            // Example: with avUrl video/1.mp4 the result is BASE_URL followed by video/1.mp4, with
            // every occurrence of https in the joined text turned into http.
            return (ApiUrls.BASE_URL + avUrl).replace("https", "http");
        }
    }

    public int getCommentTotal() {
        return commentTotal;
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
        return created;
    }

    public int getIsAdvisory() {
        return isAdvisory;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public int getPlayTotal() {
        return playTotal;
    }

    public User getPublisher() {
        return publisher;
    }

    public int getPublisherId() {
        return publisherId;
    }

    /**
     * Returns the stored list itself, so changes made through it affect what getAvUrl reads.
     */
    public List<LiveVideoInfo> getVideoUrls() {
        return videoUrls;
    }

    public void setAvContent(String avContent) {
        this.avContent = avContent;
    }

    public void setAvDuration(long avDuration) {
        this.avDuration = avDuration;
    }

    public void setAvId(int avId) {
        this.avId = avId;
    }

    public void setAvSource(int avSource) {
        this.avSource = avSource;
    }

    public void setAvTitle(String avTitle) {
        this.avTitle = avTitle;
    }

    public void setAvType(int avType) {
        this.avType = avType;
    }

    public void setAvUrl(String avUrl) {
        this.avUrl = avUrl;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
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
        this.created = created;
    }

    public void setIsAdvisory(int isAdvisory) {
        this.isAdvisory = isAdvisory;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }

    public void setPlayTotal(int playTotal) {
        this.playTotal = playTotal;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public void setVideoUrls(List<LiveVideoInfo> videoUrls) {
        this.videoUrls = videoUrls;
    }
}
