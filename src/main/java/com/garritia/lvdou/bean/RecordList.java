/*
 * One read-only record of a User with an int status, and callTime and created values as longs.
 */
package com.garritia.lvdou.bean;

public class RecordList {

    private User user;
    private int status;
    private long callTime;
    private long created;

    public User getUser() {
        return user;
    }

    public int getStatus() {
        return status;
    }

    public long getCallTime() {
        return callTime;
    }

    public long getCreated() {
        return created;
    }
}
