/*
 * Carries one page of a feed: a list of Issue, a single Issue, a list of NewsFeed, text content,
 * and the paging values pageNum, pageTime and totalCount. The int type123 tags which kind of list
 * this is. The TYPE_* constants give six distinct values, 1 through 6, for that tag.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IssueList implements Serializable{

    //正常列表
    public static final int TYPE_LIST_NORMAL = 1;

    //banner
    public static final int TYPE_BANNER = 2;

    //头部
    public static final int TYPE_LIST_HEARD = 3;

    //律师
    public static final int TYPE_LIST_LAWYER = 4;

    //判空
    public static final int TYPE_EMPTY = 5;

    //头部2
    public static final int TYPE_LIST_HEARD_TWO = 6;


    /**
     * Stored by reference; getIssueList returns this same ArrayList, or null if it was never set.
     */
    private ArrayList<Issue> issueList;

    private Issue issue;

    //类型  某个接口多个listview 标识着listview 区分
    private int type123;

    private int pageNum;

    private String content;

    private long pageTime;

    private int totalCount;

    /**
     * Typed as List, unlike issueList, so setNewsFeedList accepts any List implementation.
     */
    private List<NewsFeed> newsFeedList;

    private int isHasRed;

    public String getContent() {
        return content;
    }

    public int getIsHasRed() {
        return isHasRed;
    }

    public Issue getIssue() {
        return issue;
    }

    public ArrayList<Issue> getIssueList() {
        return issueList;
    }

    public List<NewsFeed> getNewsFeedList() {
        return newsFeedList;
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

    /**
     * Returns 0 when type123 was never set, and 0 matches none of the TYPE_* constants.
     */
    public int getType123() {
        return type123;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsHasRed(int isHasRed) {
        this.isHasRed = isHasRed;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    public void setIssueList(ArrayList<Issue> issueList) {
        this.issueList = issueList;
    }

    public void setNewsFeedList(List<NewsFeed> newsFeedList) {
        this.newsFeedList = newsFeedList;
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

    public void setType123(int type123) {
        this.type123 = type123;
    }
}
