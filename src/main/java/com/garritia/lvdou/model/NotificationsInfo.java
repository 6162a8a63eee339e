/*
 * One page of notifications: page number, page time, total count and the list of NotificationMsg
 * entries, with the same paging fields as MediaListInfo and RelationUser.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class NotificationsInfo {


    /**
     * messageList : [{"actionUrl":"String","content":"String","created":"long","mId":"long","receiverUid":"long","sender":"User","senderUid":"long","type":"int"}]
     * pageNum : int
     * pageTime : long
     * totalCount : int
     */

    private int pageNum;
    private long pageTime;
    /**
     * Stored as received and not computed from messageList.size().
     */
    private int totalCount;
    /**
     * Null until setMessageList runs; the getter returns this same list, not a copy.
     */
    private List<NotificationMsg> messageList;

    public List<NotificationMsg> getMessageList() {
        return messageList;
    }

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setMessageList(List<NotificationMsg> messageList) {
        this.messageList = messageList;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
