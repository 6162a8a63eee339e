/*
 * Holds one consultation record as a serializable bean with plain getters and setters, plus a few
 * getters that convert money amounts. The money fields amount, balance, earnestMoneyAmount,
 * currentMoney and myEarnedReward are stored exactly as set and divided by 100 only when read.
 * Each setter therefore takes the raw value, while the matching getter returns the scaled one. The
 * *Show getters pass the already scaled double to StringUtils.formatPrice to get display text.
 * Nested objects and lists are held by reference, so changes a caller makes to a list it passed in
 * or got back also show up in this record.
 */
package com.garritia.lvdou.bean;

import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.bean.message.group.MessageGroupModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so Java supplies the no-argument one. Serializing an instance also
 * serializes every non-null nested User, Bill, Media, IssueReply and MessageGroupModel, so those
 * objects must be serializable too.
 */
public class Issue implements Serializable {

    /**
     * 将java对象序列化成文件保存在硬盘上或者在网络上传输。当程序要使用该对象时，重新将其读入内存即可
     */
    private static final long serialVersionUID = 6868444404861223015L;
    private int avCreate;
    private String avTitle;
    private String avContent;
    private int avDuration;
    private String avater;
    private int avId;
    private int avSource;
    private int avType;
    private String avUrl;
    private int status;
    private User latestExpertShort;
    /**
     * Typed as List, while audiovisualList, liveList and supplyList are typed as ArrayList, so the
     * setters for those three accept only ArrayList.
     */
    private List<Bill> billList;
    /**
     * Unscaled; getBalance divides it by 100 with int division.
     */
    private int balance;
    private String content;
    private long created;
    /**
     * Unscaled double; getCurrentMoney divides it by 100.00 on each read.
     */
    private double currentMoney;
    private int hasRead;
    private int isSameQuestion;
    private int issueId;
    private int queryType;
    private Bill billExpertShort;// 支付的赏金最多的专家
    private int sameQuestion;
    private int senderId;
    private User sender;
    private int sameNumber;
    private int tagId;
    private String tag;
    private long updated;
    private int totalNum;//总留言数
    private ArrayList<Media> audiovisualList;
    private ArrayList<Media> liveList;
    private int redPacketNum;//剩余红包
    private int earnestMoneyAmount;//保证金
    private double myEarnedReward;//上次获得红包金额
    private int consultingStates;//聊天状态0，聊天中1，已关闭
    private MessageGroupModel commonMessage;//最新聊天记录
    private ArrayList<IssueReply> supplyList;//回复
    private int currentPacket;//0未领取，1已领取
    private int issueLiveFailed;//直播标识0参与1未参与
    private int groupType;
    private int groupId;
    private int lawTagId;
    /**
     * Unscaled; getAmount reads it back divided by 100.
     */
    private int amount;
    private int type;
    private String source;// 该咨询的来源
    private int hasAnswer;// 是否有回答
    private String location;
    private int liveCount;//直播次数
    private int unReadNum;//消息未读数量
    private String lawTag;
    private int liveNum;


    /**
     * Integer division by 100 truncates toward zero: a stored 1999 returns 19, and a stored -150
     * returns -1.
     */
    public int getAmount() {
        return amount / 100;
    }

    /**
     * Returns the stored list itself, not a copy, or null if it was never set; the other list
     * getters here behave the same way.
     */
    public ArrayList<Media> getAudiovisualList() {
        return audiovisualList;
    }

    public String getAvContent() {
        return avContent;
    }

    public int getAvCreate() {
        return avCreate;
    }

    public int getAvDuration() {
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

    public String getAvUrl() {
        return avUrl;
    }

    public String getAvater() {
        return avater;
    }

    /**
     * Same truncating division as getAmount: a stored 250 returns 2.
     */
    public int getBalance() {
        return balance / 100;
    }

    public Bill getBillExpertShort() {
        return billExpertShort;
    }

    public List<Bill> getBillList() {
        return billList;
    }

    public MessageGroupModel getCommonMessage() {
        return commonMessage;
    }

    public int getConsultingStates() {
        return consultingStates;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }

    /**
     * Divides by the double 100.00, so the fraction is kept: a stored 1250 returns 12.5, where the
     * int getters would drop the remainder.
     */
    public double getCurrentMoney() {
        return currentMoney / 100.00;
    }

    /**
     * Formats the value already scaled by getCurrentMoney, so the raw field is divided once before
     * formatting, not twice.
     */
    public String getCurrentMoneyShow() {
        return StringUtils.formatPrice(getCurrentMoney());
    }

    public int getCurrentPacket() {
        return currentPacket;
    }

    /**
     * Truncating int division: a stored 5099 returns 50.
     */
    public int getEarnestMoneyAmount() {
        return earnestMoneyAmount / 100;
    }

    /**
     * Scales the value through getEarnestMoneyAmount, formats that int with
     * StringUtils.formatPrice, then reads the text back with Integer.parseInt. Integer.parseInt
     * throws NumberFormatException unless the formatted text is a plain integer.
     */
    public int getEarnestMoneyAmountSum() {
        return Integer.parseInt(StringUtils.formatPrice(getEarnestMoneyAmount()));
    }

    public int getGroupId() {
        return groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getHasAnswer() {
        return hasAnswer;
    }

    public int getHasRead() {
        return hasRead;
    }

    public int getIsSameQuestion() {
        return isSameQuestion;
    }

    public int getIssueId() {
        return issueId;
    }

    public int getIssueLiveFailed() {
        return issueLiveFailed;
    }

    public User getLatestExpertShort() {
        return latestExpertShort;
    }

    public String getLawTag() {
        return lawTag;
    }

    public int getLawTagId() {
        return lawTagId;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public ArrayList<Media> getLiveList() {
        return liveList;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Double division like getCurrentMoney: a stored 35 returns 0.35.
     */
    public double getMyEarnedReward() {
        return myEarnedReward / 100.00;
    }

    /**
     * Builds display text from the scaled reward, not from the raw field.
     */
    public String getMyEarnedRewardShow() {
        return StringUtils.formatPrice(getMyEarnedReward());
    }

    public int getQueryType() {
        return queryType;
    }

    public int getRedPacketNum() {
        return redPacketNum;
    }

    public int getSameNumber() {
        return sameNumber;
    }

    public int getSameQuestion() {
        return sameQuestion;
    }

    public User getSender() {
        return sender;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<IssueReply> getSupplyList() {
        return supplyList;
    }

    public String getTag() {
        return tag;
    }

    public int getTagId() {
        return tagId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getType() {
        return type;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public long getUpdated() {
        return updated;
    }

    /**
     * Stores the value as given, with no scaling. Because getAmount returns it divided by 100,
     * calling setAmount(getAmount()) shrinks the stored value a hundredfold and drops any
     * remainder.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Keeps a reference to the caller's list, so changes the caller makes to it later show up in
     * this record.
     */
    public void setAudiovisualList(ArrayList<Media> audiovisualList) {
        this.audiovisualList = audiovisualList;
    }

    public void setAvContent(String avContent) {
        this.avContent = avContent;
    }

    public void setAvCreate(int avCreate) {
        this.avCreate = avCreate;
    }

    public void setAvDuration(int avDuration) {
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

    public void setAvater(String avater) {
        this.avater = avater;
    }

    /**
     * Raw value; getBalance scales it down by 100 on read.
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setBillExpertShort(Bill billExpertShort) {
        this.billExpertShort = billExpertShort;
    }

    public void setBillList(List<Bill> billList) {
        this.billList = billList;
    }

    public void setCommonMessage(MessageGroupModel commonMessage) {
        this.commonMessage = commonMessage;
    }

    public void setConsultingStates(int consultingStates) {
        this.consultingStates = consultingStates;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * Raw value; getCurrentMoney and getCurrentMoneyShow both divide it by 100.00.
     */
    public void setCurrentMoney(double currentMoney) {
        this.currentMoney = currentMoney;
    }

    public void setCurrentPacket(int currentPacket) {
        this.currentPacket = currentPacket;
    }

    /**
     * Raw value; getEarnestMoneyAmount and getEarnestMoneyAmountSum both read it divided by 100.
     */
    public void setEarnestMoneyAmount(int earnestMoneyAmount) {
        this.earnestMoneyAmount = earnestMoneyAmount;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setHasAnswer(int hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public void setIsSameQuestion(int isSameQuestion) {
        this.isSameQuestion = isSameQuestion;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setIssueLiveFailed(int issueLiveFailed) {
        this.issueLiveFailed = issueLiveFailed;
    }

    public void setLatestExpertShort(User latestExpertShort) {
        this.latestExpertShort = latestExpertShort;
    }

    public void setLawTag(String lawTag) {
        this.lawTag = lawTag;
    }

    public void setLawTagId(int lawTagId) {
        this.lawTagId = lawTagId;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public void setLiveList(ArrayList<Media> liveList) {
        this.liveList = liveList;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Raw value; getMyEarnedReward divides it by 100.00.
     */
    public void setMyEarnedReward(double myEarnedReward) {
        this.myEarnedReward = myEarnedReward;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setRedPacketNum(int redPacketNum) {
        this.redPacketNum = redPacketNum;
    }

    public void setSameNumber(int sameNumber) {
        this.sameNumber = sameNumber;
    }

    public void setSameQuestion(int sameQuestion) {
        this.sameQuestion = sameQuestion;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupplyList(ArrayList<IssueReply> supplyList) {
        this.supplyList = supplyList;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
