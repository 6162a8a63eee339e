/*
 * Carries the six string values of a payment order whose names start with wechat: nonce string,
 * package, partner id, prepay id, sign and timestamp. Each has a plain getter and setter with no
 * checks or conversion, so values come back exactly as set.
 */
package com.garritia.lvdou.bean;

public class OrderResult {

    /**
     * wechatNoncestr
     */
    private String wechatNoncestr;

    /**
     * wechatPackage
     */
    private String wechatPackage;

    /**
     * wechatPartnerid
     */
    private String wechatPartnerid;

    /**
     * wechatPrepayid
     */
    private String wechatPrepayid;

    /**
     * wechatSign
     */
    private String wechatSign;

    /**
     * wechatTimestamp
     */
    private String wechatTimestamp;

    public String getWechatNoncestr() {
        return wechatNoncestr;
    }

    public void setWechatNoncestr(String wechatNoncestr) {
        this.wechatNoncestr = wechatNoncestr;
    }

    public String getWechatPackage() {
        return wechatPackage;
    }

    public void setWechatPackage(String wechatPackage) {
        this.wechatPackage = wechatPackage;
    }

    public String getWechatPartnerid() {
        return wechatPartnerid;
    }

    public void setWechatPartnerid(String wechatPartnerid) {
        this.wechatPartnerid = wechatPartnerid;
    }

    public String getWechatPrepayid() {
        return wechatPrepayid;
    }

    public void setWechatPrepayid(String wechatPrepayid) {
        this.wechatPrepayid = wechatPrepayid;
    }

    public String getWechatSign() {
        return wechatSign;
    }

    public void setWechatSign(String wechatSign) {
        this.wechatSign = wechatSign;
    }

    /**
     * Kept as a String, so no numeric parsing happens here; callers that need a number convert it
     * themselves.
     */
    public String getWechatTimestamp() {
        return wechatTimestamp;
    }

    public void setWechatTimestamp(String wechatTimestamp) {
        this.wechatTimestamp = wechatTimestamp;
    }
}
