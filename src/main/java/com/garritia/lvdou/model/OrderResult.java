/*
 * Holds the six string fields returned for an order, named for a WeChat payment request: nonce
 * string, package, partner id, prepay id, signature and timestamp. It has no logic; each getter
 * returns its field unchanged, so the values come out exactly as they were set.
 */
package com.garritia.lvdou.model;

public class OrderResult {




    /**
     * wechatNoncestr : String
     * wechatPackage : String
     * wechatPartnerid : String
     * wechatPrepayid : String
     * wechatSign : String
     * wechatTimestamp : String
     */

    private String wechatNoncestr;
    private String wechatPackage;
    private String wechatPartnerid;
    private String wechatPrepayid;
    /**
     * Stored as given; this class neither computes nor checks the signature.
     */
    private String wechatSign;
    /**
     * Kept as a String like every other field here, so no numeric conversion happens in this
     * class.
     */
    private String wechatTimestamp;

    public String getWechatNoncestr() {
        return wechatNoncestr;
    }

    public String getWechatPackage() {
        return wechatPackage;
    }

    public String getWechatPartnerid() {
        return wechatPartnerid;
    }

    public String getWechatPrepayid() {
        return wechatPrepayid;
    }

    public String getWechatSign() {
        return wechatSign;
    }

    public String getWechatTimestamp() {
        return wechatTimestamp;
    }

    public void setWechatNoncestr(String wechatNoncestr) {
        this.wechatNoncestr = wechatNoncestr;
    }

    public void setWechatPackage(String wechatPackage) {
        this.wechatPackage = wechatPackage;
    }

    public void setWechatPartnerid(String wechatPartnerid) {
        this.wechatPartnerid = wechatPartnerid;
    }

    public void setWechatPrepayid(String wechatPrepayid) {
        this.wechatPrepayid = wechatPrepayid;
    }

    public void setWechatSign(String wechatSign) {
        this.wechatSign = wechatSign;
    }

    public void setWechatTimestamp(String wechatTimestamp) {
        this.wechatTimestamp = wechatTimestamp;
    }

}
