/*
 * Holds one audio or video item: ids, title and content, play, like and comment totals, cover
 * size, publisher and user, and an optional list of LiveVideoInfo entries. Most members are plain
 * accessors. getSmallCoverUrl, getCoverWhichHttp and getAvUrl(int) build request URLs from
 * coverUrl or avUrl, the avSource value and ApiUrls.BASE_URL. The class is Serializable with a
 * fixed serialVersionUID, so whole instances can be written and read back as long as field changes
 * stay compatible.
 */
package com.garritia.lvdou.bean;

import android.text.TextUtils;

import com.garritia.lvdou.api.ApiUrls;

import java.io.Serializable;
import java.util.ArrayList;

public class Media implements Serializable{
    /**
     * Fixed version id for serialization; changing it makes data written with the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 6868444404861282012L;
    private int avId;
    private String avContent;
    private String avTitle;
    private int avType;
    /**
     * Chooses the URL rules: getSmallCoverUrl treats 0 apart from every other value, and
     * getAvUrl(int) treats 1 apart.
     */
    private int avSource;
    private int deleted;
    private long created;
    private long avDuration;
    private String coverUrl;
    private int coverHeight;
    private int coverWidth;
    private User user;
    private User publisher;
    private int publisherId;
    private int liveId;
    private int playTotal;
    private int likeTotal;
    private int commentTotal;
    private int isPersonal;
    private int earnestMoneyAmount;
    private int isAdvisory;
    private int consultNum;
    private int isIssue;
    private String tagName;
    /**
     * Read by getAvUrl(int) only when avSource is 1 and avUrl is empty; the caller's position
     * indexes it.
     */
    private ArrayList<LiveVideoInfo> videoUrls;

    private boolean isFirst;

    public int getIsIssue() {
        return isIssue;
    }

    public void setIsIssue(int isIssue) {
        this.isIssue = isIssue;
    }

    /**
     * Relative path that getAvUrl(int) joins to ApiUrls.BASE_URL; getAvUrl() returns it as stored.
     */
    private String avUrl;

    public int getConsultNum() {
        return consultNum;
    }

    public void setConsultNum(int consultNum) {
        this.consultNum = consultNum;
    }

    public int getIsAdvisory() {
        return isAdvisory;
    }

    public void setIsAdvisory(int isAdvisory) {
        this.isAdvisory = isAdvisory;
    }

    public int getEarnestMoneyAmount() {
        return earnestMoneyAmount;
    }

    public void setEarnestMoneyAmount(int earnestMoneyAmount) {
        this.earnestMoneyAmount = earnestMoneyAmount;
    }

    public int getIsPersonal() {
        return isPersonal;
    }

    public void setIsPersonal(int isPersonal) {
        this.isPersonal = isPersonal;
    }

    public String getAvContent() {
        return avContent;
    }

    public void setAvContent(String avContent) {
        this.avContent = avContent;
    }

    public long getAvDuration() {
        return avDuration;
    }

    public void setAvDuration(long avDuration) {
        this.avDuration = avDuration;
    }

    public int getAvId() {
        return avId;
    }

    public void setAvId(int avId) {
        this.avId = avId;
    }

    public int getAvSource() {
        return avSource;
    }

    public void setAvSource(int avSource) {
        this.avSource = avSource;
    }

    public String getAvTitle() {
        return avTitle;
    }

    public void setAvTitle(String avTitle) {
        this.avTitle = avTitle;
    }

    public int getAvType() {
        return avType;
    }

    public void setAvType(int avType) {
        this.avType = avType;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Appends size parameters to coverUrl as stored, with no host added. avSource 0 asks for
     * 400x300 and any other value asks for 500x500, so coverUrl "/c.jpg" with avSource 2 gives
     * "/c.jpg?width=500&height=500".
     */
    public String getSmallCoverUrl() {
        return avSource == 0 ? (this.coverUrl + "?width=400&height=300") : (this.coverUrl + "?width=500&height=500");
    }

    /**
     * Builds a 150x150 thumbnail URL from BASE_URL plus coverUrl. A base starting with https is
     * rewritten to http first, and replace changes every "https" in the base, not only the scheme.
     */
    public String getCoverWhichHttp() {
        String tmpCover = ApiUrls.BASE_URL;
        if(tmpCover.startsWith("https")){
            tmpCover = ApiUrls.BASE_URL.replace("https","http");
        }
        return tmpCover + this.coverUrl + "?width=150&height=150";
    }


    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }

    public int getPlayTotal() {
        return playTotal;
    }

    public void setPlayTotal(int playTotal) {
        this.playTotal = playTotal;
    }

    public User getPublisher() {
        return publisher;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getAvUrl() {
        return avUrl;
    }

    public void setAvUrl(String avUrl) {
        this.avUrl = avUrl;
    }

    /**
     * Returns avUrl unprefixed, unlike getAvUrl(int), which adds BASE_URL and rewrites https to
     * http.
     */
    public String getDanMuVideoUrl(){
        return avUrl;
    }

    /**
     * Resolves the playback URL. With avSource 1 and a non-empty avUrl, it returns BASE_URL plus
     * avUrl. With avSource 1, an empty avUrl and a non-empty videoUrls, it returns the FLV URL of
     * the entry at position. Every other case falls through to the BASE_URL plus avUrl form.
     */
    public String getAvUrl(int position) {

        if(avSource == 1){
            if(!TextUtils.isEmpty(avUrl)){
                //1,avUrl不为空: 直接播放此URL
                return (ApiUrls.BASE_URL + avUrl).replace("https", "http");
            } else {
                //2,avUrl字段为空, 需要播放videoUrl列表
                if(videoUrls != null && videoUrls.size() > 0){
                    // position must lie from 0 to size minus 1, otherwise ArrayList.get throws
                    // IndexOutOfBoundsException.
                    return videoUrls.get(position).getFlvUrl();
                }
            }
        }
        // replace runs on the joined string, so any "https" inside avUrl becomes "http" as well.
        return (ApiUrls.BASE_URL + avUrl).replace("https", "http");

    }


    public ArrayList<LiveVideoInfo> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(ArrayList<LiveVideoInfo> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public boolean needShowDanMu(){
        return false;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
