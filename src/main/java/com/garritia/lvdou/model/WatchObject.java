/*
 * Wraps a single count, watchPeopleNum, behind a plain getter and setter.
 */
package com.garritia.lvdou.model;

public class WatchObject {
    private int watchPeopleNum;

    public int getWatchPeopleNum() {
        return watchPeopleNum;
    }

    public void setWatchPeopleNum(int watchPeopleNum) {
        this.watchPeopleNum = watchPeopleNum;
    }
}
