/*
 * One page of HelpInfo items with the page number, page time and total count, each copied straight
 * through its getter and setter.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class HelpCenterListInfo {

    private int pageNum;
    /**
     * Declared int here, while the other page holders in this package use long for pageTime; its
     * getter and setter follow the int type.
     */
    private int pageTime;
    private int totalCount;
    private List<HelpInfo> helpList;

    public List<HelpInfo> getHelpList() {
        return helpList;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setHelpList(List<HelpInfo> helpList) {
        this.helpList = helpList;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageTime(int pageTime) {
        this.pageTime = pageTime;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
