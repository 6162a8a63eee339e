/*
 * Payment fields: exchange rate, nonce string, pay type, signature, timestamp, total fee and user
 * id, with no logic beyond one default value.
 */
package com.garritia.lvdou.model;

public class PayEntity {



    /**
     * exchangeRate : int
     * noncestr : String
     * payType : int
     * sign : String
     * timestamp : String
     * totalFee : int
     * uId : 0
     */

    private int exchangeRate;
    private String noncestr;
    /**
     * Defaults to 1 when never set, while every other field starts at zero or null.
     */
    private int payType = 1;
    private String sign;
    private String timestamp;
    /**
     * Held as an int; this class defines no unit for the amount.
     */
    private int totalFee;
    /**
     * Accessors are getuId/setuId, keeping the field's lower-case u.
     */
    private long uId;

    public int getExchangeRate() {
        return exchangeRate;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public int getPayType() {
        return payType;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public long getuId() {
        return uId;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }

}
