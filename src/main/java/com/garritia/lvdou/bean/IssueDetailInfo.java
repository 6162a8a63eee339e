/*
 * Wraps one entry of an issue detail view: an int type matching one of the constants 0–8, and
 * separate slots for a consultation Issue, a list of live or media items, a single such item, a
 * reply and a text comment. The setters accept any combination of these, and nothing in the class
 * ties type to which slot is filled. Any slot that is never set stays null.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure,
 * and adding or removing members changes it.
 */
public class IssueDetailInfo implements Serializable {

    //咨询详情
    public static final int ISSUE_DETAIL_CONSUL = 0;
    //直播视频/音频
    public static final int ISSUE_DETAIL_LIVE = 1;
    //多媒体正常上传
    public static final int ISSUE_DETAIL_MEDIA_OK = 2;
    //多媒体审核中
    public static final int ISSUE_DETAIL_MEDIA_LOAD = 3;
    //无回复
    public static final int EMPTY_REPLAY = 4;
    //咨询回复
    public static final int ISSUE_DETAIL_REPLY = 5;
    //留言
    public static final int ISSUE_DETAIL_COMMENT = 6;
    //评注留言
    public static final int ISSUE_DETAIL_COMMENT_TIP = 7;
    //评注视频
    public static final int ISSUE_DETAIL_MEDIA_TIP = 8;


    private Issue consult;

    /**
     * A list of items, separate from the single item in issueDetailLiveAudio; setting one leaves
     * the other unchanged.
     */
    private ArrayList<IssueDetailLiveAudio> liveAudio;

    private IssueDetailLiveAudio issueDetailLiveAudio;

    private IssueReply issueReply;

    private TextComment textComment;

    /**
     * Defaults to 0, which equals ISSUE_DETAIL_CONSUL, so an instance whose type is never set
     * reads as that kind.
     */
    private int type;
    private int totalCount;

    private int isOffList;

    public Issue getConsult() {
        return consult;
    }

    public int getIsOffList() {
        return isOffList;
    }

    public IssueDetailLiveAudio getIssueDetailLiveAudio() {
        return issueDetailLiveAudio;
    }

    public IssueReply getIssueReply() {
        return issueReply;
    }

    public ArrayList<IssueDetailLiveAudio> getLiveAudio() {
        return liveAudio;
    }

    public TextComment getTextComment() {
        return textComment;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getType() {
        return type;
    }

    public void setConsult(Issue consult) {
        this.consult = consult;
    }

    public void setIsOffList(int isOffList) {
        this.isOffList = isOffList;
    }

    public void setIssueDetailLiveAudio(IssueDetailLiveAudio issueDetailLiveAudio) {
        this.issueDetailLiveAudio = issueDetailLiveAudio;
    }

    public void setIssueReply(IssueReply issueReply) {
        this.issueReply = issueReply;
    }

    public void setLiveAudio(ArrayList<IssueDetailLiveAudio> liveAudio) {
        this.liveAudio = liveAudio;
    }

    public void setTextComment(TextComment textComment) {
        this.textComment = textComment;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
