/*
 * Groups one Media item with the state that comes with its detail view: a publisher, isFollowed,
 * isLiked and isCollected flags, advisory data, consult texts, tag, parent tag, group, issue and
 * message ids, and money fields. Nearly all members are plain accessors with no checks.
 * getAdvisoringNick falls back to an id label when no nickname is set, and getRedPacket returns
 * the stored amount divided by 100.
 */
package com.garritia.lvdou.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class  MediaDetail{

    /**
     * The wrapped Media has its own publisher field, separate from the publisher field here.
     */
    private Media audiovisual;
    private User publisher;
    private int isFollowed;
    private int isLiked;
    private int isCollected;
    private long advisoringId;
    private String advisoringNick;
    private String advisoringAdress;
    private String advisorContent;
    /**
     * Kept by reference: the getter returns the same ArrayList the setter received.
     */
    private ArrayList<String> consultContentes;
    private int commonMessageId;
    private int issueId;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Starts as an empty string, so getTagName returns "" rather than null until a caller sets
     * another value.
     */
    private String tagName = "";

    private int groupId;

    private int earnestMoneyAmount;
    private double redPacket;
    private int isAdvisory;

    private int parentTagId;
    private String parentTagName;
    private int tagId = 0;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public int getCommonMessageId() {
        return commonMessageId;
    }

    public void setCommonMessageId(int commonMessageId) {
        this.commonMessageId = commonMessageId;
    }

    public ArrayList<String> getConsultContentes() {
        return consultContentes;
    }

    public void setConsultContentes(ArrayList<String> consultContentes) {
        this.consultContentes = consultContentes;
    }

    public int getIsAdvisory() {
        return isAdvisory;
    }

    public void setIsAdvisory(int isAdvisory) {
        this.isAdvisory = isAdvisory;
    }

    public String getAdvisorContent() {
        return advisorContent;
    }

    public void setAdvisorContent(String advisorContent) {
        this.advisorContent = advisorContent;
    }

    public Media getAudiovisual() {
        return audiovisual;
    }

    public void setAudiovisual(Media audiovisual) {
        this.audiovisual = audiovisual;
    }

    public String getAdvisoringAdress() {
        return advisoringAdress;
    }

    public void setAdvisoringAdress(String advisoringAdress) {
        this.advisoringAdress = advisoringAdress;
    }

    public long getAdvisoringId() {
        return advisoringId;
    }

    public void setAdvisoringId(long advisoringId) {
        this.advisoringId = advisoringId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one gives a label built from
     * advisoringId. With no nick set and id 1024, it returns "ID:1024"; otherwise the nickname
     * comes back unchanged.
     */
    public String getAdvisoringNick() {
        if(TextUtils.isEmpty(advisoringNick)){
            return "ID:"+advisoringId;
        } else {
            return advisoringNick;
        }
    }

    public void setAdvisoringNick(String advisoringNick) {
        this.advisoringNick = advisoringNick;
    }

    public int getEarnestMoneyAmount() {
        return earnestMoneyAmount;
    }

    public void setEarnestMoneyAmount(int earnestMoneyAmount) {
        this.earnestMoneyAmount = earnestMoneyAmount;
    }

    /**
     * Scales on read only, because setRedPacket stores its argument as is. A stored 250 reads as
     * 2.5, and passing that 2.5 back into setRedPacket would make it read as 0.025.
     */
    public double getRedPacket() {
        return redPacket / 100;
    }

    /**
     * Expects the unscaled amount, the one getRedPacket divides by 100.
     */
    public void setRedPacket(double redPacket) {
        this.redPacket = redPacket;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public User getPublisher() {
        return publisher;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }

    public int getParentTagId() {
        return parentTagId;
    }

    public void setParentTagId(int parentTagId) {
        this.parentTagId = parentTagId;
    }

    public String getParentTagName() {
        return parentTagName;
    }

    public void setParentTagName(String parentTagName) {
        this.parentTagName = parentTagName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
