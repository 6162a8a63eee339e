/*
 * Plain data for one followed user: a long id, phone number, avatar, nick name and an optional
 * Live. live stays null when it is not set, so callers must check it before reading live details.
 */
package com.garritia.lvdou.model;

public class FocusUser {

    private long uId;
    private String phoneNumber;
    private Live live;
    private String avatar;
    private String nickName;

    public String getAvatar() {
        return avatar;
    }

    public Live getLive() {
        return live;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getuId() {
        return uId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }
}
