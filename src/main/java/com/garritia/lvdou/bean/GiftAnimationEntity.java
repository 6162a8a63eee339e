/*
 * Data for one gift display: an avatar, a nickname, a verification status, and a gift name and
 * image address, all settable. url is the only field without a setter.
 */
package com.garritia.lvdou.bean;

public class GiftAnimationEntity {

    private String avatar;
    private String nickName;
    private int verifiedStatus;
    private String giftName;
    private String giftUrl;
    private String url;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getUrl() {
        return url;
    }
}
