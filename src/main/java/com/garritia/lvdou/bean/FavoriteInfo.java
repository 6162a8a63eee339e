/*
 * Page of Favorite entries in two separate lists, with a total count and a pageTime; the getters
 * return the stored lists themselves, so changing them changes this object.
 */
package com.garritia.lvdou.bean;

import java.util.ArrayList;

public class FavoriteInfo {

    private int totalCount;
    private long pageTime;
    private ArrayList<Favorite> favoriteList;
    private ArrayList<Favorite> lawyerUsersList;

    public int getTotalCount() {
        return totalCount;
    }

    public long getPageTime() {
        return pageTime;
    }

    public ArrayList<Favorite> getFavoriteList() {
        return favoriteList;
    }

    public ArrayList<Favorite> getLawyerUsersList() {
        return lawyerUsersList;
    }
}
