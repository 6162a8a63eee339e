/*
 * Pairs a long total member count with one list of User entries. The count is stored separately,
 * so nothing here makes it equal the list size.
 */
package com.garritia.lvdou.bean;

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
