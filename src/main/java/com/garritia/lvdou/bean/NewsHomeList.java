/*
 * Holds a list of NewsFeed entries.
 */
package com.garritia.lvdou.bean;

import java.util.List;

public class NewsHomeList {

    private List<NewsFeed> newsFeedList;

    public List<NewsFeed> getNewsFeedList() {
        return newsFeedList;
    }
}
