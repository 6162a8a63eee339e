/*
 * Sender identity decoded from LiveSocketMessage's currentUser JSON: a long uid, nickname, avatar
 * and verification status, where avatar and verifiedStatus have setters but no getters here.
 */
package com.garritia.lvdou.bean.websocket.live;

public class SocketUserInfo {

    /**
     * Gson matches JSON keys to these field names, so renaming a field changes which key is read.
     */
    private long uId;
    private String nickName;
    private String avatar;
    private int verifiedStatus;

    public long getuId() {
        return uId;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }
}
