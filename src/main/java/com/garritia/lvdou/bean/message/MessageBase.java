/*
 * Serializable holder for a page of MessageModel entries, together with an Issue, paging counters,
 * a tip string, several int counts and an issueCanAnswer flag. The class only stores and returns
 * what its setters are given.
 */
package com.garritia.lvdou.bean.message;

import com.garritia.lvdou.bean.Issue;

import java.io.Serializable;
import java.util.List;

public class MessageBase implements Serializable {
    private int earnestMoneyAmount;
    /**
     * The field has the same name as its type. In expressions the bare name Issue refers to this
     * field, so getIssue and setIssue read and write it.
     */
    private Issue Issue;
    /**
     * Given and returned by reference, so changes made through the returned list are seen here.
     */
    private List<MessageModel> messageList;
    private int openFreeNum;
    private int openPayNum;
    private int pageNum;
    /**
     * Kept as a long, unlike the int pageTime in CoverTemplateBaseList.
     */
    private long pageTime;
    private String tip;
    private int totalCount;

    /**
     * A plain int whose values the class does not check.
     */
    private int issueCanAnswer;

    public int getEarnestMoneyAmount() {
        return earnestMoneyAmount;
    }

    public Issue getIssue() {
        return Issue;
    }

    public List<MessageModel> getMessageList() {
        return messageList;
    }

    public int getOpenFreeNum() {
        return openFreeNum;
    }

    public int getOpenPayNum() {
        return openPayNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public String getTip() {
        return tip;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setEarnestMoneyAmount(int earnestMoneyAmount) {
        this.earnestMoneyAmount = earnestMoneyAmount;
    }

    /**
     * The target has no this prefix. It still assigns the field because the parameter is lowercase
     * issue.
     */
    public void setIssue(Issue issue) {
        Issue = issue;
    }

    public void setMessageList(List<MessageModel> messageList) {
        this.messageList = messageList;
    }

    public void setOpenFreeNum(int openFreeNum) {
        this.openFreeNum = openFreeNum;
    }

    public void setOpenPayNum(int openPayNum) {
        this.openPayNum = openPayNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getIssueCanAnswer() {
        return issueCanAnswer;
    }

    public void setIssueCanAnswer(int issueCanAnswer) {
        this.issueCanAnswer = issueCanAnswer;
    }

}
