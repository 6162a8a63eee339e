/*
 * Text message between two users, holding a type, the sender's uid and nickname, the receiver's
 * uid and nickname, and content. Every field has a setter, but only fromNickName, toUid and
 * content can be read back, so type, fromUid and toNickName are write-only within this class.
 */
package com.garritia.lvdou.bean.websocket;

public class UserMessage {

    private int type;
    private int fromUid;
    private String fromNickName;
    private int toUid;
    private String toNickName;
    private String content;

    public void setType(int type) {
        this.type = type;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
