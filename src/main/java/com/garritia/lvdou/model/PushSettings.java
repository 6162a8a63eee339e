/*
 * Holds a user's push setting as an int flag, with isPushOpen turning that flag into a boolean,
 * plus the user id.
 */
package com.garritia.lvdou.model;

/**
 * 获取用户推送设置
 */

public class PushSettings {



    /**
     * isPushOn : int
     * uId : long
     */

    private int isPushOn;
    private long uId;

    public int getIsPushOn() {
        return isPushOn;
    }

    public long getuId() {
        return uId;
    }

    /**
     * Returns true only when isPushOn is 0 and false for any other value, so isPushOn 1 gives
     * false; 0 is the open state here.
     */
    public boolean isPushOpen() {
        if(isPushOn == 0) {
            return true;
        }else {
            return false;
        }
    }

    public void setIsPushOn(int isPushOn) {
        this.isPushOn = isPushOn;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }
}
