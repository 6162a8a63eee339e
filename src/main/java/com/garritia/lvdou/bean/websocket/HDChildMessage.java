/*
 * Mutable payload describing one participant and a room: uid, nickname, avatar, verification
 * status, room id, bill id, a callBack code and an on flag. Only uId, roomId and on can be read
 * back; nickName, avatar, verifiedStatus, billId and callBack are write-only here, since nothing
 * in this class reads them.
 */
package com.garritia.lvdou.bean.websocket;

public class HDChildMessage {

    private int uId;
    private String nickName;
    private String avatar;
    private int verifiedStatus;
    private int roomId;
    private int billId;
    private int callBack;
    private boolean on;

    public int getuId() {
        return uId;
    }

    public void setuId(int uId) {
        this.uId = uId;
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

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setCallBack(int callBack) {
        this.callBack = callBack;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }
}
