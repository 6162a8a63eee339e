/*
 * Serializable record of one scheduled live notice: text, cover, sender and 0/1 flags. Its helpers
 * turn a stored cover path into a sized image URL. Two notices are equal when their prevueId
 * matches, so sets and list lookups treat a re-fetched copy of a notice as the same item.
 */
package com.garritia.lvdou.bean;

import android.text.TextUtils;

import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.api.ApiUrls;

import java.io.Serializable;

public class AdNotice implements Serializable {
    private static final long serialVersionUID = 6868444404861223015L;
    private String content;
    private String cover;
    private User sender;
    private long senderUid;
    private long liveTime;
    private long created;
    private int  prevueId;
    private String tagName;
    private String title;
    private int isOvertime;
    private int isFollowed;
    private int isOrdered;//是否已经预约 1:是，0:否
    private int prevueNumber;

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    /**
     * A null or empty cover is returned as is, and a value starting with "http" is left alone as a
     * full URL. Anything else is appended to BASE_FILE_URL with a 250 by 250 size query, e.g.
     * "a.png" becomes BASE_FILE_URL + "a.png?width=250&height=250".
     */
    public String getCoverMidThubmnail() {
        if (!StringUtils.isEmpty(cover)) {
            if (cover.startsWith("http")) {
                return cover;
            } else {
                return ApiUrls.BASE_FILE_URL + cover + "?width=250&height=250";
            }
        } else {
            return cover;
        }
    }

    /**
     * Picks the first available image: the cover on BASE_FILE_URL at 150 by 150, else the sender's
     * avatar thumbnail, else a fixed default image on FILE_URL. In the first two cases every
     * "https" in the URL is replaced with "http".
     */
    public String getCoverOrAvatar(){
        String url;

        if(!TextUtils.isEmpty(cover)){
            url  = ApiUrls.BASE_FILE_URL;
            if(url.startsWith("https")){
                url = ApiUrls.BASE_FILE_URL.replace("https","http");
            }
            return url + cover + "?width=150&height=150";
        }else if(!TextUtils.isEmpty(sender.getAvatarThubmnail())){
            url = sender.getAvatarThubmnail();
            String thubmUrl = sender.getAvatarThubmnail();
            if(thubmUrl.startsWith("https")){
                url = sender.getAvatarThubmnail().replace("https","http");
            }
            return url ;
        }

        return ApiUrls.FILE_URL + "/v1/file/05b8d2d5/9bd4/4b25/8436/b265fe86253f.png";
    }

    public long getCreated() {
        return created;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public int getIsOrdered() { return isOrdered; }

    public int getIsOvertime() {
        return isOvertime;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public int getPrevueId() {
        return prevueId;
    }

    public int getPrevueNumber() {
        return prevueNumber;
    }

    public User getSender() {
        return sender;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each 0/1 field reads as true only for exactly 1; 0 or any other value gives false.
     */
    public boolean isFollowed() {
        return isFollowed == 1;
    }

    public boolean isOrdered() {
        return isOrdered == 1;
    }

    public boolean isOverTime() { 
        return isOvertime == 1;
    } 

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsOrdered(int isOrdered) {
        this.isOrdered = isOrdered;
    }

    public void setIsOvertime(int isOvertime) {
        this.isOvertime = isOvertime;
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public void setPrevueId(int prevueId) {
        this.prevueId = prevueId;
    }

    public void setPrevueNumber(int prevueNumber) {
        this.prevueNumber = prevueNumber;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if(o == null) return false;
        // Compares the exact class, so an instance of a subclass never equals an AdNotice.
        if(o.getClass() != AdNotice.class) return false;

        return ((AdNotice)o).getPrevueId() == getPrevueId();
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only prevueId.
        return getPrevueId();
    }
}
