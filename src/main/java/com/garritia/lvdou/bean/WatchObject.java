/*
 * Holds a single count of people watching, read and written through a getter and setter.
 */
package com.garritia.lvdou.bean;

public class  WatchObject {
    private int watchPeopleNum;

    public int getWatchPeopleNum() {
        return watchPeopleNum;
    }

    public void setWatchPeopleNum(int watchPeopleNum) {
        this.watchPeopleNum = watchPeopleNum;
    }
}
