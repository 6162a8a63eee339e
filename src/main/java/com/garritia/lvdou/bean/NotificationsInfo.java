/*
 * One page of notifications: the NotificationMsg list plus pageTime, pageNum and totalCount for
 * paging.
 */
package com.garritia.lvdou.bean;

import java.util.ArrayList;

public class NotificationsInfo {
    private long pageTime;
    private int totalCount;
    private int pageNum;
    private ArrayList<NotificationMsg> messageList;


    public long getPageTime() {
        return pageTime;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object. On a new
     * instance it is null until setMessageList is called.
     */
    public ArrayList<NotificationMsg> getMessageList() {
        return messageList;
    }

    public void setMessageList(ArrayList<NotificationMsg> messageList) {
        this.messageList = messageList;
    }
}
