/*
 * Pairs a list of User with a long total count; the count is stored on its own and is not derived
 * from the list size.
 */
package com.garritia.lvdou.model;

import java.util.List;

public class ChatRoomMembersInfo {

    private long totalCount;
    private List<User> userList;

    public long getTotalCount() {
        return totalCount;
    }

    public List<User> getUserList() {
        return userList;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

}
