/*
 * Detail view of one media item: the Media itself, per-viewer flags for advisory, collected,
 * followed and liked held as ints, the publisher, and the advising party's id, nickname, address
 * and content. getAdvisoringNick is the only method that computes anything; it falls back to an id
 * label when no nickname is set.
 */
package com.garritia.lvdou.model;

import android.text.TextUtils;

/**
 * 　最新视频信息实体类
 */
public class MediaDetail {

    private Media audiovisual;
    private int isAdvisory;
    private int isCollected;
    private int isFollowed;
    private int isLiked;
    /**
     * Kept separately from the publisher inside audiovisual; nothing here keeps the two in step.
     */
    private User publisher;
    /**
     * Also used by getAdvisoringNick to build the fallback label.
     */
    private long advisoringId;
    private String advisoringNick;
    private String advisoringAdress;
    private String advisorContent;

    public String getAdvisorContent() {
        return advisorContent;
    }

    public String getAdvisoringAdress() {
        return advisoringAdress;
    }

    public long getAdvisoringId() {
        return advisoringId;
    }

    /**
     * TextUtils.isEmpty treats null and a zero-length string alike, so both give the fallback; for
     * example advisoringId 42 with no nick yields ID:42.
     */
    public String getAdvisoringNick() {
        if(TextUtils.isEmpty(this.advisoringNick)) {
            return "ID:"+advisoringId;
        }else {
            // A nick made only of spaces is not empty and is returned unchanged.
            return this.advisoringNick;
        }
    }

    public Media getAudiovisual() {
        return audiovisual;
    }

    public int getIsAdvisory() {
        return isAdvisory;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public User getPublisher() {
        return publisher;
    }

    public void setAdvisorContent(String advisorContent) {
        this.advisorContent = advisorContent;
    }

    public void setAdvisoringAdress(String advisoringAdress) {
        this.advisoringAdress = advisoringAdress;
    }

    public void setAdvisoringId(long advisoringId) {
        this.advisoringId = advisoringId;
    }

    public void setAdvisoringNick(String advisoringNick) {
        this.advisoringNick = advisoringNick;
    }

    public void setAudiovisual(Media audiovisual) {
        this.audiovisual = audiovisual;
    }

    public void setIsAdvisory(int isAdvisory) {
        this.isAdvisory = isAdvisory;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }




}
