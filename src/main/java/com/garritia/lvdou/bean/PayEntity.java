/*
 * Collects the inputs of one payment request: pay type, user id, exchange rate, order source,
 * sign, app number, location, total fee, order number, timestamp and nonce string. Every field has
 * a plain setter and getter with no checks, so the object holds whatever the caller sets. payType
 * starts at 1, and every other field starts at its Java default, 0 or null, until set.
 */
package com.garritia.lvdou.bean;

public class PayEntity {
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * 1.支付宝
     * 2.微信支付宝
     * 3.中金支付
     */
    private int payType = 1;
    /** 登录用户的身份 */
    private long uId;
    /** app的币和人名币的比例，如果要用此字段，请传入1 */
    private int exchangeRate;
    /** 渠道 */
    private String orderSource;
    /** 签名 */
    private String sign;
    /** appName */
    private int appNo;
    /** 位置信息 */
    private String location;
    /** 表示支付总价格（单位：分） */
    private int totalFee;
    /** 预付款ID 可以为空，后台在没有拿到交易号的时候，重新获取 */
    private String orderNo;
    /** 时间戳 */
    private String timestamp;
    /** 随机字符串 */
    private String noncestr;
    /**
     * Named setuId and getuId after the uId field.
     */
    public void setuId(long uId) {
        this.uId = uId;
    }

    /**
     * Stays 0 unless set, so code that relies on the rate needs setExchangeRate(1), as the field
     * comment asks.
     */
    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAppNo(int appNo) {
        this.appNo = appNo;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Amount in fen, so 1999 means 19.99 yuan.
     */
    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public long getuId() {
        return uId;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getSign() {
        return sign;
    }

    public int getAppNo() {
        return appNo;
    }

    public String getLocation() {
        return location;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNoncestr() {
        return noncestr;
    }

}
