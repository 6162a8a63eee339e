/*
 * Data for one gift animation entry: avatar, gift name and URL, nick name and a verified status.
 * Only the avatar setter changes its input before storing it.
 */
package com.garritia.lvdou.model;

import android.text.TextUtils;

import com.garritia.lvdou.api.ApiUrls;

public class GiftAnimationEntity {
    private String avatar;
    private String giftName;
    private String giftUrl;
    private String nickName;
    private int verifiedStatus;

    public String getAvatar() {
        return avatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setAvatar(String avatar) {
        if (avatar != null && !TextUtils.isEmpty(avatar)) {
            // A relative path gets ApiUrls.BASE_IMAGE_URL in front, and every non-empty avatar,
            // full http URLs included, then gets the 100x100 query; for example, "a.png" becomes
            // BASE_IMAGE_URL + "a.png?width=100&height=100", while null or empty is stored
            // unchanged.
            avatar = avatar.startsWith("http") ? avatar : ApiUrls.BASE_IMAGE_URL + avatar;
            avatar += "?width=100&height=100";
        }
        this.avatar = avatar;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }
}
