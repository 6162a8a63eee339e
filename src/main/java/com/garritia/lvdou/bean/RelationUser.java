/*
 * Page of User entries with a pageTime, plus a type and a single user that, unlike the list, can
 * be set afterwards.
 */
package com.garritia.lvdou.bean;

import java.util.List;

public class RelationUser {

    private long pageTime;
    private List<User> userList;
    private int type;
    private User user;

    public long getPageTime() {
        return pageTime;
    }

    public List<User> getUserList() {
        return userList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
