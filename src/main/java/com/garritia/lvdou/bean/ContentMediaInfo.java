/*
 * A serializable page of content results: a page number, a total count and a pageTime int,
 * alongside two lists. Media items go in liveReplList and Live items in liveList. Values are
 * stored exactly as set, and totalCount does not depend on either list's size.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.List;

public class ContentMediaInfo implements Serializable {


    private int pageNum;
    private int totalCount;
    private int pageTime;
    /**
     * Mind the element types: this list holds Media, not Live, even though its name shares a
     * prefix with liveList.
     */
    private List<Media> liveReplList;
    private List<Live> liveList;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Media> getLiveReplList() {
        return liveReplList;
    }

    public List<Live> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<Live> liveList) {
        this.liveList = liveList;
    }

    public void setLiveReplList(List<Media> liveReplList) {
        this.liveReplList = liveReplList;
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
