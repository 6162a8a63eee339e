/*
 * Serializable holder for one page of CoverTemplateList entries and the paging counters that come
 * with it. Setters store values as given and getters return them unchanged, with no checks.
 */
package com.garritia.lvdou.bean.covertemplate;

import java.io.Serializable;
import java.util.List;

public class CoverTemplateBaseList implements Serializable {
    /**
     * Returned by reference with no copy, and null until setCoverTemplateList is called.
     */
    private List<CoverTemplateList> coverTemplateList;
    private int pageNum;
    /**
     * An int here, while MessageBase keeps its pageTime as a long.
     */
    private int pageTime;
    private int totalCount;

    public List<CoverTemplateList> getCoverTemplateList() {
        return coverTemplateList;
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

    public void setCoverTemplateList(List<CoverTemplateList> coverTemplateList) {
        this.coverTemplateList = coverTemplateList;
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
