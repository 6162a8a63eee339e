/*
 * A serializable chat message record holding a sender name, text content and an int type. USER and
 * LAWYER are the two values the class defines for type, but nothing here checks that type holds
 * one of them. toString prints all three fields.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class CallMsg implements Serializable {

    public static final int USER = 0;
    public static final int LAWYER = 1;
    private String senderName;

    private String content;

    private int type;

    /**
     * Leaves both strings null and type 0, which equals USER.
     */
    public CallMsg() {
    }

    public CallMsg(String senderName, String content, int type) {
        this.senderName = senderName;
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CallMsg{" +
                "senderName='" + senderName + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                '}';
    }
}
