/*
 * Holds one read-only unread issue count.
 */
package com.garritia.lvdou.bean;

public class UnLoadMessage {

    private int issueUnReadNum;

    public int getIssueUnReadNum() {
        return issueUnReadNum;
    }
}
