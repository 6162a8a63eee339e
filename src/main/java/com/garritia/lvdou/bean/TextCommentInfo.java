/*
 * Page of TextComment entries with a pageTime and a total count that is stored apart from the
 * list's size.
 */
package com.garritia.lvdou.bean;

import java.util.ArrayList;

public class TextCommentInfo {

    private long pageTime;
    private int totalCount;
    private ArrayList<TextComment> commentList;

    public long getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<TextComment> getCommentList() {
        return commentList;
    }
}
