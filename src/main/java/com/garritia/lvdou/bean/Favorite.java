/*
 * Read-only record of two User objects, user and lawyer, with two connection counters.
 */
package com.garritia.lvdou.bean;

public class Favorite {

    private User user;
    private User lawyer;
    private int directConnectedNum;
    private int connectSuccessNum;

    public User getUser() {
        return user;
    }

    public User getLawyer() {
        return lawyer;
    }

    public int getDirectConnectedNum() {
        return directConnectedNum;
    }

    public int getConnectSuccessNum() {
        return connectSuccessNum;
    }
}
